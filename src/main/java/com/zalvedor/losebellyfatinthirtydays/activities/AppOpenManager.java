package com.zalvedor.losebellyfatinthirtydays.activities;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.utils.AbsWomenApplication;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;

import java.util.Date;

/** Loads and shows app open ads. */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so the showing state is shared by every instance.
     */
    private static boolean isShowingAd;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;


    private final AbsWomenApplication myApplication;
    private Activity currentActivity;
    private long loadTime = 0;

    /** Constructor. */
    public AppOpenManager(AbsWomenApplication myApplication) {

        // Activity callbacks keep currentActivity up to date, and the process observer gets
        // ON_START. A first load starts right away.
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        fetchAd();

    }

    /** Request an ad. */
    public void fetchAd() {

        // Preferences are re-read on every fetch, so a change to dialog_flag_custom applies to the
        // next request.
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(myApplication);
        editor = msharedPreferences.edit();



        // A fresh ad is already cached, so another request would only replace it.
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
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        // The load time must be set before showAdIfAvailable; the freshness check
                        // in isAdAvailable measures from it.
                        loadTime = (new Date()).getTime();
                        showAdIfAvailable();
                    }
                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e("TAG","onAdFailedToLoad");
                        if (currentActivity != null) {
                            if ((currentActivity.getClass().getName().equals(CrossPromoMainActivity.class.getName()))) {

                                currentActivity.findViewById(R.id.ad_loading_layout).setVisibility(View.GONE);
                            }

                        }

                        super.onAdFailedToLoad(loadAdError);
                    }
                };
        // With dialog_flag_custom set, no request is made and the callback is dropped, so
        // appOpenAd stays null.
        if(!msharedPreferences.getBoolean("dialog_flag_custom",false)) {
            AdRequest request = getAdRequest();
            AppOpenAd.load(
                    myApplication, AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
        else{
            loadCallback = null;
        }
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // An ad counts as usable for 4 hours after loading; after that it is treated as absent.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /** Check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: 4 hours is 14,400,000 ms, so an ad loaded 3 h 59 min ago passes and one loaded
        // 4 h 1 min ago fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.e("TAG","onAdDismissedFullScreenContent");
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // Clearing the flag lets the next ad be shown.
                            isShowingAd = false;
                            AppUtils.adDismissed=true;

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AppUtils.adDismissed=true;
                            if (currentActivity != null) {
                                if ((currentActivity.getClass().getName().equals(CrossPromoMainActivity.class.getName()))) {

                                    currentActivity.findViewById(R.id.ad_loading_layout).setVisibility(View.GONE);
                                }

                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            // The callback is attached before show() so the shown and dismissed events are not
            // missed.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            // Runs when an ad is showing or none is usable. fetchAd returns at once while a fresh
            // ad is still cached.
            fetchAd();
        }
    }

    /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** LifecycleObserver hook for ON_START; does nothing. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The ad is shown over whichever activity most recently started or resumed.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Destroying the tracked activity drops it, the callback and the cached ad, so the next
        // show needs a new load. An earlier activity destroyed after a newer one started keeps
        // them.
        if (activity != currentActivity) {
            return;
        }
        currentActivity = null;
        loadCallback = null;
        appOpenAd=null;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}
}
