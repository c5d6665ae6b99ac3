/*
 * Hosts the app's main screen: a bottom navigation bar whose three tabs swap fragments into one
 * container frame. On creation it reads the default shared preferences to decide whether to
 * preload an interstitial ad, seeds the exercise-day table once, shows a reminder-time panel on
 * first launch, and puts a badge on the second tab. Back presses close the panel, return to the
 * home tab, or on the home tab show the preloaded ad after a two-second loading dialog before
 * finishing. Each resume starts billing and copies remote config values into saved strings, and
 * each stop schedules a default reminder unless the user picked a time.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseHelper;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.fragments.AdvancedTip;
import com.zalvedor.losebellyfatinthirtydays.fragments.FitnessFragment;
import com.zalvedor.losebellyfatinthirtydays.fragments.SettingsFragment;
import com.zalvedor.losebellyfatinthirtydays.utils.AbsWomenApplication;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.evnonex.subscription.Subscription.Subscription;

import java.util.Objects;

public class Main2Activity extends AppCompatActivity {

    private BottomNavigationView navView;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private InterstitialAd interstitial;
    private BillingClientLifecycle billingClientLifecycle;
    /**
     * Set from the dialog_flag preference in onCreate; public, so other classes can read it.
     */
    public boolean dialogFlag;
    private View notificationBadge;
    private BottomNavigationItemView itemView;
    private Context context;
    private SharedPreferences launchDataPreferences;
    /**
     * The last time read from the time picker; settingAlarm and the set button use these as
     * fallbacks when the notification_hour or notification_minute keys are absent.
     */
    private int hour, minute;
    private CommonMethods commonMethods;
    private Dialog subDialog;
    private Subscription subscriptionObj;
    private ConstraintLayout notificationlayout;
    /**
     * Shared by onCreate and the set button's click lambda, so values put on it in onCreate stay
     * pending until that lambda calls apply.
     */
    private SharedPreferences.Editor editor;




    /*DEFAULT METHODS*/

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.context = this;
        billingClientLifecycle = ((AbsWomenApplication) getApplication()).getBillingClientLifecycle();
        subscriptionObj = new Subscription((AppCompatActivity) context);
        launchDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);


        // The ad is preloaded only when the app is not purchased, dialog_flag_custom is unset and
        // inter_backpress_workout_plan is "1", which is also the default when the key is missing.
        // onBackPressed applies the same three checks before showing the ad, so an ad is loaded
        // exactly when the exit path will try to show it.
        if (!launchDataPreferences.getBoolean("purchased", false)) {
            if (!launchDataPreferences.getBoolean("dialog_flag_custom", false)) {
                String inter_backpress_workout_plan = launchDataPreferences.getString("inter_backpress_workout_plan", "1");

                if (inter_backpress_workout_plan.equals("1")) {
                    setAdmodAds();
                }
            }

        }
        // These run before setContentView, so anything they change takes effect before the layout
        // is inflated.
        commonMethods = new CommonMethods(context);
        commonMethods.updateLocale();


        commonMethods.settingWindowFeature(this);
        setContentView(R.layout.activity_main2);


        navView = findViewById(R.id.nav_view);
        // The first fragment is loaded directly rather than by selecting a tab, so this listener
        // does not fire for it.
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        dialogFlag = launchDataPreferences.getBoolean("dialog_flag", false);
        loadFragment(new FitnessFragment(this));


        //inserting days to db [Start]

        DatabaseOperations dop = new DatabaseOperations(this);
        boolean inserted = launchDataPreferences.getBoolean("daysInserted", false);
        editor = launchDataPreferences.edit();
        // Both guards must pass: on a fresh install the flag is false and the table count is 0, so
        // the days are inserted and the flag is saved. If the flag were lost but rows already
        // existed, the count check still prevents a second insert.
        if (!inserted && dop.CheckDBEmpty(DatabaseHelper.EXC_DAY_TABLE) == 0) {
            dop.insertExcALLDayData();
            editor.putBoolean("daysInserted", true);
            editor.apply();
        }
        //inserting days to db [End]

        //--------------------------NOTIFICATION HANDLING CODE[START]--------------------------------
        notificationlayout = findViewById(R.id.notification_layout);
        ImageView notificationCancel = findViewById(R.id.close_notification);
        TimePicker timePicker = findViewById(R.id.datePicker1);
        Button setTimeButton = findViewById(R.id.set);


        //tapping on notification cross button
        notificationCancel.setOnClickListener(v -> onBackPressed());

        editor = launchDataPreferences.edit();

        // getHour and getMinute exist from API 23; older devices use the deprecated getCurrentHour
        // and getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }

        // These puts are not applied here; they stay pending on the shared editor until the set
        // button applies it.
        editor.putInt("notification_hour", hour);
        editor.putInt("notification_minute", minute);


        //show notification layout when app install first time.
        if (!launchDataPreferences.getBoolean("ShoWNotificationLayout", false)) {
            // A local editor that shadows the field, so this apply commits only the panel flag.
            SharedPreferences.Editor editor = launchDataPreferences.edit();
            editor.putBoolean("ShoWNotificationLayout", true);
            editor.apply();

            notificationlayout.setVisibility(View.VISIBLE);

        } else {

            notificationlayout.setVisibility(View.GONE);
        }


        //saving the picked time and setting the alarm when set button tapped
        setTimeButton.setOnClickListener(v -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = timePicker.getHour();
                minute = timePicker.getMinute();
            } else {
                hour = timePicker.getCurrentHour();
                minute = timePicker.getCurrentMinute();
            }


            // Setting user_selection stops settingAlarm in onStop from scheduling the default
            // time, and this apply commits every edit pending on the shared editor.
            editor.putBoolean("user_selection", true);
            editor.putInt("notification_hour", hour);
            editor.putInt("notification_minute", minute);
            editor.apply();

            // apply updates the in-memory preferences at once, so these reads return the hour and
            // minute just stored.
            commonMethods.setAlarm(launchDataPreferences.getInt("notification_hour", hour),
                    launchDataPreferences.getInt("notification_minute", minute), 0, true);


            notificationlayout.setVisibility(View.GONE);
        });

        //--------------------------NOTIFICATION HANDLING CODE[END]--------------------------------


        //--------------------- badge code for tip of the day tab [start]-------------------------------------
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navView.getChildAt(0);
        // Child 0 of the navigation view is its menu view, and child 1 of that is the second tab,
        // which gets the badge.
        itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(1);
        notificationBadge = LayoutInflater.from(this)
                .inflate(R.layout.badge, bottomNavigationMenuView, false);

        // The badge is added only while AppUtils.ifTipWatched is false; removeBadge takes it off
        // when the second tab is selected.
        if (!AppUtils.ifTipWatched) {
            itemView.addView(notificationBadge);
        }
        //--------------------- badge code for tip of the day tab [end]-------------------------------------

    }

    @Override
    public void onRestart() {

        super.onRestart();
        Log.e("TAG", " main 2 onRestart");
    }

    @Override
    public void onResume() {
        Log.e("TAG", " main 2 onresume");

        // Billing setup and the remote config fetch both run on every resume, not only on the
        // first start.
        billingClientLifecycle.create();
        accessRemoteConfigVal();
        super.onResume();


    }

    @Override
    public void onStop() {
        super.onStop();

        // Called on every stop, so the default reminder is rescheduled each time the screen leaves
        // the foreground.
        settingAlarm();

    }


    @Override
    public void onBackPressed() {
        // The checks run in order: an open reminder panel is closed first. On any other tab, an
        // empty back stack selects the home tab; for example, back on the settings tab with a
        // count of 0 calls setHomeItem, whose listener loads a new FitnessFragment. Only on the
        // home tab does the app leave, possibly through the ad.
        if (notificationlayout.getVisibility() == View.VISIBLE) {
            notificationlayout.setVisibility(View.GONE);
        } else {
            int id = navView.getSelectedItemId();
            // loadFragment never adds to the back stack, so this count is non-zero only when some
            // other code has added entries.
            int count = getSupportFragmentManager().getBackStackEntryCount();


            if (R.id.navigation_home != id) {
                if (count == 0) {
                    setHomeItem(this);
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                if (!launchDataPreferences.getBoolean("purchased", false)) {

                    if (!launchDataPreferences.getBoolean("dialog_flag_custom", false)) {
                        String inter_backpress_workout_plan = launchDataPreferences.getString("inter_backpress_workout_plan", "1");

                        if (inter_backpress_workout_plan.equals("1")) {
                            showInterstitialAd();

                        } else finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }

        }
    }

    /*USER METHODS*/

    //--------------------------------------REMOTE CONFIG CODE [Start]--------------------------------------------
    private void accessRemoteConfigVal() {

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A minimum fetch interval of 0 lets every resume fetch from the server instead of reusing
        // a cached result.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The settings and defaults calls are asynchronous and not awaited before this fetch
        // begins.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        Log.e("TAG", "onComplete");
                        // The values below are saved whether or not the fetch succeeded; on
                        // failure getString returns the previously activated values or the XML
                        // defaults.
                        if (task.isSuccessful()) {

                            boolean updated = task.getResult();
                        }

                        Log.e("TAG", "remote val after fetch: " + mFirebaseRemoteConfig.getString("vipmode"));
                        Log.e("TAG", "sub val after fetch: " + mFirebaseRemoteConfig.getString("subscriptionmode"));
                        // The two remote values are stored through CommonMethods under the keys
                        // VIPMODE and SUBSCRIPTIONMODE.
                        commonMethods.saveString("VIPMODE", mFirebaseRemoteConfig.getString("vipmode"), context);
                        commonMethods.saveString("SUBSCRIPTIONMODE", mFirebaseRemoteConfig.getString("subscriptionmode"), context);

                    }


                });
    }
    //--------------------------------------REMOTE CONFIG CODE [End]--------------------------------------------


    /*INTERSTITIAL METHODS*/

    private void setAdmodAds() {

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Clearing the reference makes the delayed check in showInterstitialAd
                        // finish the activity instead of trying to show an ad.
                        interstitial = null;
                        AppUtils.INTER_AD_SHOWN = false;
                        commonMethods.dismissloadingAdDialog();
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        // The loaded ad is kept so the delayed runnable in showInterstitialAd can
                        // show it.
                        interstitial = interstitialAd;

                        //paid event listener
                        interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Each paid impression is reported twice through CommonMethods:
                                // once with the ad unit id and once as part of the daily revenue
                                // total.
                                commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");

                                commonMethods.Daily_Ads_Revenue(adValue);
                            }
                        });


                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The ad is shown only on the way out, so closing it clears the
                                // reference and the shown flag, dismisses the loading dialog and
                                // finishes the activity.
                                interstitial = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();

                                finish();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitial = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                                // The ad belongs to the exit path, so the activity closes without it.
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Stays true while the ad is on screen; the dismiss and
                                // show-failure callbacks reset it.
                                AppUtils.INTER_AD_SHOWN = true;
                            }
                        });
                    }
                });
    }

    //        ---------- Setting Home item as a selected item ---------- //
    public static void setHomeItem(Activity activity) {
        BottomNavigationView v = activity.findViewById(R.id.nav_view);
        v.setSelectedItemId(R.id.navigation_home);
    }


    private void showInterstitialAd() {
        // The loading dialog covers the two-second wait. When the runnable runs, a loaded ad is
        // shown and its callbacks later finish the activity; if loading failed or has not
        // finished, interstitial is null, so the dialog is dismissed and the activity finishes
        // right away.
        commonMethods.showLoadingAdDialog();

        // A Handler built with no arguments posts to the looper of the thread that creates it,
        // which here is the main thread.
        Handler handler   = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {
                    interstitial.show(Main2Activity.this);
                } else {
                    commonMethods.dismissloadingAdDialog();
                    finish();
                }
            }
        };
        handler.postDelayed(runnable, 2000);
    }


    public void showSubscriptionDialog() {

        // custom dialog
        subDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Objects.requireNonNull(subDialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        subDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        subDialog.setContentView(subscriptionObj.getView());
        subscriptionObj.setPurchasedDialog(true);

        subDialog.show();

    }


    public void loadFragment(Fragment fragment) {

        // replace without addToBackStack leaves no back-stack entry for tab switches, so
        // onBackPressed falls back to selecting the home tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrame, fragment).commit();

    }

    /**
     * Returning true marks the tapped item as selected; returning false for an unknown id leaves
     * the selection unchanged. Every selection creates a new fragment instance.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = item -> {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.navigation_home:
                fragment = new FitnessFragment(this);
                break;
            case R.id.navigation_dashboard:

                // Opening the second tab takes its badge away.
                removeBadge();
                fragment = new AdvancedTip(this);

                break;
            case R.id.navigation_notifications:
                fragment = new SettingsFragment();
                break;
            default:
                return false;
        }
        loadFragment(fragment);
        return true;
    };

    //---------------------REMOVING BADGE CODE STARTING----------------------
    public void removeBadge() {
        // ViewGroup.removeView does nothing when the badge is not a child, so this is harmless
        // when the badge was never added.
        itemView.removeView(notificationBadge);
    }
    //--------------------------REMOVING BADGE CODE ENDING--------------------------------


    //---------------------Notification handling when app is in background code starting---------------------------------------------//
    public void settingAlarm() {

        // Runs only until the user presses the set button. The stored hour and minute are used,
        // falling back to the picker time kept in the fields when those keys were never applied.
        if (!launchDataPreferences.getBoolean("user_selection", false)) {
            commonMethods.setAlarm(
                    launchDataPreferences.getInt("notification_hour", hour),
                    launchDataPreferences.getInt("notification_minute", minute), 0,
                    true);
        }
    }
    //---------------------Notification handling when app is in background code ending---------------------------------------------//



}
