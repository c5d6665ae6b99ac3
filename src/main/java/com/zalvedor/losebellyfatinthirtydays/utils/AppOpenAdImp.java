/*
 * Shows an app open ad when the process returns to the foreground after
 * AbsWomenApplication.isHomeClicked was set. The constructor registers for activity callbacks,
 * which track currentActivity, and for process lifecycle events. It then calls showAdIfAvailable,
 * which finds no ad yet and starts fetchAd. A loaded ad counts as available for four hours. To
 * show it, showAdIfAvailable puts up a full-screen loading dialog, and one second later shows the
 * ad over currentActivity if the dialog is still up. Dismissal or a failed show clears the ad and
 * starts the next load.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zalvedor.losebellyfatinthirtydays.R;

import java.util.Date;

public class AppOpenAdImp implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Latest started or resumed activity. The loading dialog and the ad are both attached to it.
     */
    private Activity currentActivity;
    private AbsWomenApplication myApplication;
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show.
     */
    private AppOpenAd appOpenAd = null;
    private CommonMethods commonMethods;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public int adState = 0;
    /**
     * Epoch milliseconds of the last successful load, and 0 before any. Only the staleness check
     * reads it.
     */
    private long loadTime = 0;

    public Dialog loadingDialog;
    /**
     * True from onAdShowedFullScreenContent until dismissal. It blocks a second show while an ad
     * is on screen.
     */
    public static boolean isShowingAd = false;

    public AppOpenAdImp(AbsWomenApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        commonMethods = new CommonMethods(currentActivity);
        showAdIfAvailable();
    }

    /**
     * Request an ad
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder()
                .build();

    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: an ad loaded 5 hours ago gives 18,000,000 ms, which is not less than 3,600,000
        // × 4 = 14,400,000, so the result is false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Loads an app open ad unless one is already available.
     */
    public void fetchAd() {
        // A fresh ad is kept rather than replaced by a new request.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.e(LOG_TAG, "onAdLoaded");
                        appOpenAd = ad;
                        // Stamped on load so isAdAvailable can expire the ad after four hours.
                        loadTime = (new Date()).getTime();

                        appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                commonMethods.Paid_Ad_Impression(adValue, "YOUR_APP_OPEN_AD_UNIT_ID");
                                                                     commonMethods.Daily_Ads_Revenue(adValue);
                            }
                        });

                    }
                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(LOG_TAG, "onAdFailedToLoad");
                    }
                };
        Log.e(LOG_TAG, "ad request load");
        AdRequest request = getAdRequest();
        AppOpenAd.load(myApplication, "YOUR_APP_OPEN_AD_UNIT_ID", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both start and resume update the reference, so it follows whichever activity came to the
        // front last.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * LifecycleObserver methods
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.e("TAG", "move to foreground isHomeClicked: " + AbsWomenApplication.isHomeClicked);
        // Only foreground returns flagged as home-button returns can show an ad. One is suppressed
        // when AppUtils.INTER_AD_SHOWN is true. The flag is cleared in both cases, so the next
        // foreground without it shows nothing.
        if (AbsWomenApplication.isHomeClicked) {
            Log.e("open", "INTER_AD_SHOWN: " + AppUtils.INTER_AD_SHOWN);
            if (!AppUtils.INTER_AD_SHOWN)
                showAdIfAvailable();

            AbsWomenApplication.isHomeClicked = false;
        }
        Log.e(LOG_TAG, "onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Dismissing the overlay when the app leaves the foreground also cancels the pending show,
        // because the delayed runnable checks the dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        Log.e(LOG_TAG, "showAdIfAvailable");
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            // The overlay is shown first, and the ad follows after a one-second delay on the same
            // dialog reference.
            showLoadingAdDialog();
            Log.e(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // Reset here so the next foreground return can show a new ad.
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // An ad that failed to show is dropped and a new one fetched.
                            appOpenAd = null;
                            // isShowingAd is not touched here, since it only turns true once an ad
                            // has actually appeared.
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            // appOpenAd and currentActivity are read when the runnable runs, not when it is
            // posted. Leaving the app or backing out of the overlay in the meantime dismisses it,
            // and then no ad is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loadingDialog.isShowing())
                        return;
                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    appOpenAd.show(currentActivity);
                }
            }, 1000);

        } else {
            Log.e(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    public void showLoadingAdDialog() {
        Log.d(LOG_TAG, "showLoadingAdDialog");
        // Each call creates a new dialog and replaces loadingDialog. currentActivity must already
        // be set by an activity callback.
        loadingDialog = new Dialog(currentActivity, R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        // Matching the parent in both directions makes the transparent overlay cover the whole
        // screen until it is dismissed.
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Cancelable, so the back key dismisses the overlay, and the pending runnable then skips
        // the ad.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }
}
