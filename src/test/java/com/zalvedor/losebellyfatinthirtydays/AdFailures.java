/*
 * Robolectric shadows that make ad loading and ad display end in failure. The load shadows replace
 * the static load methods of the interstitial and rewarded ads and report a no-fill LoadAdError,
 * while ShowFails keeps the content callback it is given and reports a failure to show once
 * present runs. Every report is posted to the main looper, so it arrives only when the test runs
 * that looper.
 */
package com.zalvedor.losebellyfatinthirtydays;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadows over the ad stand-in, for the paths where an ad fails. A test names them in
 * {@code @Config(shadows = ..., instrumentedPackages = AdFailures.ADS)}.
 */
public final class AdFailures {
    /**
     * Package a test lists in instrumentedPackages so that Robolectric instruments the ads classes
     * and these shadows apply.
     */
    public static final String ADS = "com.google.android.gms.ads";

    private AdFailures() {
    }

    /**
     * A new Handler on the main looper for each call; posting instead of calling means the
     * caller's code after load or present has returned before the callback fires.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A loaded full-screen ad whose show() reports that it failed to show. */
    @Implements(FullScreenAd.class)
    public static class ShowFails {
        /**
         * Set through setFullScreenContentCallback; if none was set before present, the posted
         * task does nothing.
         */
        private FullScreenContentCallback callback;

        @Implementation
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Implementation
        protected void present(OnUserEarnedRewardListener rewardListener) {
            post(() -> {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError() {
                    @Override
                    public String getMessage() {
                        return "The ad can not be shown.";
                    }
                });
            });
        }
    }

    /**
     * Only the message is overridden, and a new error object is made for every failed load.
     */
    private static LoadAdError loadError() {
        return new LoadAdError() {
            @Override
            public String getMessage() {
                return "No fill.";
            }
        };
    }

    /** Interstitial loads that fail. */
    @Implements(InterstitialAd.class)
    public static class InterstitialLoadFails {
        @Implementation
        public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
            // Only the callback is used; context, unit id and request are ignored.
            post(() -> loadCallback.onAdFailedToLoad(loadError()));
        }
    }

    /** Rewarded loads that fail. */
    @Implements(RewardedAd.class)
    public static class RewardedLoadFails {
        @Implementation
        public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
            post(() -> loadCallback.onAdFailedToLoad(loadError()));
        }
    }
}
