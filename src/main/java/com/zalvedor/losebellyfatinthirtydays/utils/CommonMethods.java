/*
 * Helper bound to one Context that logs ad revenue to Firebase Analytics, writes preferences,
 * checks connectivity, opens URLs, starts the day screen for a chosen category, schedules a daily
 * repeating reminder broadcast, shows a full-screen loading dialog and applies a saved locale.
 * Three fields are shared across calls: the context, a loading dialog created by
 * showLoadingAdDialog and dismissed by dismissloadingAdDialog, and a Calendar that setAlarm
 * reuses. showLoadingAdDialog casts the context to Activity, so the helper must be built with an
 * Activity before that method is called.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.DayActivity;
import com.zalvedor.losebellyfatinthirtydays.receiver.NotificationReceiver;

import java.util.Calendar;
import java.util.Locale;

public class CommonMethods {
    private Context context;
    private Dialog loadingdialog;
    /**
     * Reused by every setAlarm call, which first resets it to the current time, so an earlier
     * result does not carry over.
     */
    private Calendar calendar = Calendar.getInstance();


    public CommonMethods(Context context) {
        this.context = context;
    }

    /**
     * The currency is always sent as USD, whatever currency the ad reported.
     */
    private void LogTroasFirebaseAdRevenueEvent(float msTargetROAS) {
        Bundle params = new Bundle();
        params.putDouble("value", msTargetROAS);
        params.putString("currency", "USD");
        firebaseLogEvents("Daily_Ads_Revenue", params);
    }

    private void firebaseLogEvents(String eventName, Bundle params) {
        // AbsWomenApplication.mFirebaseAnalytics must be set before any logging method here runs.
        AbsWomenApplication.mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Converts micros to whole units, where 1,000,000 micros is one unit, and adds them to the
     * running total stored under TroasCache.
     */
    public void Daily_Ads_Revenue(AdValue adValue) {
        SharedPreferences.Editor mSharedPrefsEditor = AbsWomenApplication.sharedPref.edit();
        double revenueMicros = adValue.getValueMicros();
        // Accumulates revenue until it reaches one cent, then logs it
        float revenue = (float) (AbsWomenApplication.sharedPref.getFloat("TroasCache", 0) + revenueMicros / 1000000f);
        // Example: a cached 0.004 plus 7000 micros (0.007) gives 0.011, which is logged, and the
        // cache is reset to 0; a 3000 micros ad gives 0.007, which is only stored.
        if (revenue >= 0.01) {
            LogTroasFirebaseAdRevenueEvent(revenue);
            mSharedPrefsEditor.putFloat("TroasCache", 0);
        } else {
            mSharedPrefsEditor.putFloat("TroasCache", revenue);
        }
        // commit writes synchronously, so the next revenue callback reads the updated cache.
        mSharedPrefsEditor.commit();
    }

    /**
     * Logs one event per impression with no accumulation, taking the currency code from the
     * AdValue and sending the precision type as its integer text.
     */
    public void Paid_Ad_Impression(AdValue adValue, String ad_unit_id) {
        Bundle adImpression = new Bundle();
        double revenueMicros = adValue.getValueMicros();
        // Example: 2500 micros becomes 0.0025.
        double revenue = revenueMicros / 1000000;
        adImpression.putDouble("value", revenue);
        adImpression.putString("currency", adValue.getCurrencyCode());
        adImpression.putString("precision", String.valueOf(adValue.getPrecisionType()));
        adImpression.putString("adunitid", ad_unit_id);
        adImpression.putString("network", "Admob");
        firebaseLogEvents("paid_ad_impression", adImpression);
    }

    /**
     * The intent is started only when isConnectedToInternet reports a connection; otherwise a
     * toast is shown and nothing opens.
     */
    public void actionView(String strUrl) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(strUrl));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkinternettoast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when no dialog was created or when it is already hidden.
     */
    public void dismissloadingAdDialog() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
    }


    /**
     * Maps list positions 0 to 5 to category numbers 1 to 6, which are saved under CATG and also
     * passed as day_num. For any other position, CATG is left unchanged, dayNum stays 0 and name
     * stays null.
     */
    public void findCatgPosition(int position) {
        int dayNum = 0;
        String name = null;
        switch (position) {
            case 0:
                saveInt("CATG", 1, context);
                dayNum = 1;
                name = "Weight Loss";
                break;
            case 1:
                saveInt("CATG", 2, context);
                dayNum = 2;
                name = "Plank";
                break;
            case 2:
                saveInt("CATG", 3, context);
                dayNum = 3;
                name = "Aerobics";
                break;
            case 3:
                saveInt("CATG", 4, context);
                dayNum = 4;
                name = "Buttocks";
                break;
            case 4:
                saveInt("CATG", 5, context);
                dayNum = 5;
                name = "Weight Gain";
                break;
            case 5:
                saveInt("CATG", 6, context);
                dayNum = 6;
                name = "Fat Burn";
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("open_time", name);
        // Example: position 1 gives the event name PurchasedPlank_workout_event, and position 4
        // gives a name that contains a space.
        FirebaseAnalytics.getInstance(context).logEvent("Purchased" + name + "_workout_event", bundle);

        Intent intent = new Intent(context, DayActivity.class);
        intent.putExtra("day_num", dayNum);
        // The day extra is always advanced, whatever the position.
        intent.putExtra("day", "advanced");
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when there is no
     * connectivity service, when the network list is null or has no connected entry, or when any
     * exception is thrown.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Writes to the default preferences of the given Context, not of the field, using apply.
     * Memory updates at once and the disk write happens later, unlike the commit used for the
     * revenue cache.
     */
    public void saveBoolean(String key, boolean value, Context c) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Uses the same default-preferences file and asynchronous apply as saveBoolean.
     */
    public void saveInt(String key, int value, Context c) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Uses the same default-preferences file and asynchronous apply as saveBoolean.
     */
    public void saveString(String key, String value, Context c) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * The shared Calendar is set to today at the given hour, minute and second, or to tomorrow when
     * that time has already passed, since AlarmManager delivers a past trigger time right away.
     */
    public void setAlarm(int hour, int minutes, int seconds, boolean ifAlarmStatus) {
        Log.d("TimeSet", "Time" + hour + ":" + minutes + ":" + seconds);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        // Example: a call at 21:00 for 20:30:00 finds that time already passed and moves to 20:30
        // tomorrow, while a call for 22:00 keeps today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // When ifAlarmStatus is false, any pending broadcast with request code 100 is cancelled
        // before the new one is set.
        if (!ifAlarmStatus) {
            Intent notificationIntent = new Intent(context, NotificationReceiver.class);
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 100, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(broadcast);
            }
        }
        Log.d("Tag", "previous alarm canceled");
        Log.d("Tag", "new alarm sets");
        // The same receiver and request code 100 with FLAG_UPDATE_CURRENT match any existing
        // PendingIntent, so setRepeating replaces a previous alarm instead of adding a second one.
        // FLAG_IMMUTABLE is required on Android 12 and later.
        Intent notificationIntent = new Intent(context.getApplicationContext(), NotificationReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(context.getApplicationContext(), 100, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager1 != null) {
            // Repeats every INTERVAL_DAY from the computed start and wakes the device. Since
            // Android 4.4, repeating alarms are delivered inexactly.
            alarmManager1.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, broadcast);
        }
    }

    /**
     * Must run before the activity sets its content view, because requestWindowFeature is rejected
     * after content is added.
     */
    public void settingWindowFeature(AppCompatActivity appCompatActivity) {
        appCompatActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appCompatActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        // A new dialog is created on every call and replaces the field, so dismissloadingAdDialog
        // only reaches the latest one.
        loadingdialog = new Dialog(context, R.style.AppTheme);
        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        loadingdialog.setContentView(R.layout.loading_openad);

        TextView textLoading = loadingdialog.findViewById(R.id.textloading);
        // Overrides whatever text the layout defines.
        textLoading.setText("Loading ad");
        loadingdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingdialog.setCancelable(true);
        if (loadingdialog != null) {
            // The window is kept non-focusable while it is shown and the immersive flags are
            // applied, so showing the dialog does not bring back the system bars.
            loadingdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Requires the context to be an Activity, and skips showing while that activity is
            // finishing.
            if (!((Activity) context).isFinishing()) {
                loadingdialog.show();
            }
            loadingdialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Clearing the flag after showing lets the dialog receive input again, including the
            // back key allowed by setCancelable.
            loadingdialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Reads the language code from the private language_file preferences and defaults to en. It
     * then writes it into the configuration of this context's resources, so only resources loaded
     * afterwards use the new locale.
     */
    public void updateLocale() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("language_file",
                Context.MODE_PRIVATE);
        Locale locale = new Locale(sharedPreferences.getString("languageToLoad", "en"));

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }
}
