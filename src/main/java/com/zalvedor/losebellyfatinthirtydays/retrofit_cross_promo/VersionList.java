/*
 * Gson model for the version response, holding two nullable version numbers under the keys
 * healthw_version and healthm_version.
 */
package com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionList {

    /**
     * Boxed Integer, so an absent key yields null, and unboxing that null into an int would throw.
     */
    @SerializedName("healthw_version")
    @Expose
    private Integer healthwVersion;
    @SerializedName("healthm_version")
    @Expose
    private Integer healthmVersion;

    public Integer getHealthmVersion() {
        return healthmVersion;
    }

    public Integer getHealthwVersion() {
        return healthwVersion;
    }

    public void setHealthmVersion(Integer healthmVersion) {
        this.healthmVersion = healthmVersion;
    }

    public void setHealthwVersion(Integer healthwVersion) {
        this.healthwVersion = healthwVersion;
    }
}
