package com.zalvedor.losebellyfatinthirtydays.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvedor.losebellyfatinthirtydays.R;

/**
 * The app's Application. It holds the preferences and analytics that the ad-revenue methods of
 * CommonMethods use, speaks the workout cues and plays the tick through TextToSpeech, starts the
 * app-open ad manager and hands out the one BillingClientLifecycle of the app.
 */
public class AbsWomenApplication extends Application implements LifecycleObserver {

    private static final String TICK_EARCON = "[tick]";
    private static AbsWomenApplication instance;
    public static SharedPreferences sharedPref;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static boolean isHomeClicked = false;

    private TextToSpeech textToSpeech;
    private AppOpenAdImp appOpenAdImp;

    public static AbsWomenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        textToSpeech = new TextToSpeech(this, status -> {
            if (status != TextToSpeech.SUCCESS) {
                Log.e("AbsWomenApplication", "TextToSpeech init failed: " + status);
            }
        });
        // AppOpenAdImp observes the process lifecycle before this class does, so on each start
        // it reads isHomeClicked before onMoveToForeground sets it.
        appOpenAdImp = new AppOpenAdImp(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }

    public void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    public void addEarcon() {
        textToSpeech.addEarcon(TICK_EARCON, getPackageName(), R.raw.tick);
    }

    public void playEarcon() {
        textToSpeech.playEarcon(TICK_EARCON, TextToSpeech.QUEUE_ADD, null, null);
    }

    /**
     * Called through AbsWomenApplication_LifecycleAdapter on each process start. The first start
     * only arms the flag; from then on each return to the foreground lets AppOpenAdImp show its ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        isHomeClicked = true;
    }
}
