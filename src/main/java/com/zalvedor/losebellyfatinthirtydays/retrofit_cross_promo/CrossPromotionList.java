/*
 * Gson model for the cross-promotion response, holding the main and dialog app lists plus an int
 * version number read from the same body.
 */
package com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body returned by ApiService.getCrossPromotionList.
 */
public class CrossPromotionList {

    /**
     * Stays null, not empty, when the response lacks item_array, so callers must check before
     * iterating.
     */
    @SerializedName("item_array")
    @Expose
    private List<AppsList> appsList = null;
    @SerializedName("item_array_dialog")
    @Expose
    private List<AppsListDialog> appsListDialog = null;
    /**
     * Primitive int, so a missing version_healthw key reads as 0 rather than null.
     */
    @SerializedName("version_healthw")
    @Expose
    private int healthwVersion;

    public List<AppsList> getAppsList() {
        return appsList;
    }
    public List<AppsListDialog> getAppsListDialog() {
        return appsListDialog;
    }

    public int getHealthwVersion() {
        return healthwVersion;
    }

    public void setHealthwVersion(int healthwVersion) {
        this.healthwVersion = healthwVersion;
    }
}
