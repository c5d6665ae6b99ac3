/*
 * Builds the ApiService used for cross-promotion requests. getApiService creates a new Retrofit
 * instance with its own OkHttp client on every call, and nothing is cached between calls.
 */
package com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {
    /**
     * Used unless the promo.server.url system property is set. Retrofit requires a base URL ending
     * in a slash so that relative endpoint paths append to it.
     */
    private static final String ROOT_URL = "https://promo-server.example/";

    public static ApiService getApiService() {
        return getRetrofitInstance().create(ApiService.class);
    }
    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("promo.server.url", ROOT_URL))
                // Callbacks run on the main thread, as Retrofit does by default on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(okClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
    private static OkHttpClient okClient() {
        // Connecting and reading may each wait up to one minute before the call fails through the
        // callback's onFailure.
        return new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1,TimeUnit.MINUTES)
                .build();
    }
}
