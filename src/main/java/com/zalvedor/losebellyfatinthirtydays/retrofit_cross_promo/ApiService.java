/*
 * Retrofit endpoint declarations: each relative path resolves against RetroClient's base URL, and
 * Gson parses the body into the declared type.
 */
package com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {

    @GET("mobilestores/https/cross_promo_photoapps/verison.json")
    Call<VersionList> getVersion();

    @GET("mobilestores/https/cross_promo_fitness/cross_promo_health_fitness_firstscreen.json")
    Call<CrossPromotionList> getCrossPromotionList();
}
