/*
 * Copies Firebase Remote Config values into the app's default SharedPreferences, where other
 * screens read them as ad and promotion switches, such as "inter_backpress_details" in
 * ExcDetailsActivity. The constructor initializes FirebaseApp and obtains the config instance and
 * one preferences editor. fetchRemoteConfig then sets a zero minimum fetch interval and XML
 * defaults, fetches and activates, and on completion stores seventeen string parameters under
 * their own names.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zalvedor.losebellyfatinthirtydays.R;

public class FirebaseRemote {

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Activity activity;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;

    public FirebaseRemote(Activity activity) {
        this.activity = activity;
        // The default FirebaseApp has to exist before FirebaseRemoteConfig.getInstance is called
        // below.
        FirebaseApp.initializeApp(activity);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // One editor is kept for the object's lifetime; the completion listener stages all puts on
        // it and commits them with a single apply.
        editor = msharedPreferences.edit();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }


    /**
     * Can be called more than once; with a zero interval each call asks the server again instead
     * of using a cached fetch.
     */
    public void fetchRemoteConfig() {
        // No minimum interval between fetches.
        FirebaseRemoteConfigSettings config = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        // Apply configuration settings.
        mFirebaseRemoteConfig.setConfigSettingsAsync(config);
        // Set default Remote Config parameter values from an XML file
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);


        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }
                        // Runs whether or not the fetch succeeded; each getString returns the
                        // active remote value or, if none, the XML default set above.
                        String loadingad = mFirebaseRemoteConfig.getString("loadingad");
                        String native_home = mFirebaseRemoteConfig.getString("native_home");
                        String nativelanguage = mFirebaseRemoteConfig.getString("nativelanguage");
                        String resumead = mFirebaseRemoteConfig.getString("resumead");
                        String inter_splash = mFirebaseRemoteConfig.getString("inter_splash");
                        String languageselection = mFirebaseRemoteConfig.getString("languageselection");
                        String crosspromo_completion = mFirebaseRemoteConfig.getString("crosspromo_completion");
                        String crosspromo_home = mFirebaseRemoteConfig.getString("crosspromo_home");
                        String crosspromo_home_dialog = mFirebaseRemoteConfig.getString("crosspromo_home_dialog");
                        String crosspromo_rest = mFirebaseRemoteConfig.getString("crosspromo_rest");
                        String inter_backpress_details = mFirebaseRemoteConfig.getString("inter_backpress_details");
                        String inter_backpress_restday = mFirebaseRemoteConfig.getString("inter_backpress_restday");
                        String inter_backpress_practice = mFirebaseRemoteConfig.getString("inter_backpress_practice");
                        String inter_backpress_fullbody = mFirebaseRemoteConfig.getString("inter_backpress_fullbody");
                        String inter_backpress_workout_plan = mFirebaseRemoteConfig.getString("inter_backpress_workout_plan");
                        String inter_backpress_30days = mFirebaseRemoteConfig.getString("inter_backpress_30days");
                        String inter_backpress_workout_toolbar = mFirebaseRemoteConfig.getString("inter_backpress_workout_toolbar");

                        // Preference keys match the Remote Config parameter names;
                        // ExcDetailsActivity, for example, treats "1" under
                        // "inter_backpress_details" as on.
                        editor.putString("loadingad", loadingad);
                        editor.putString("native_home", native_home);
                        editor.putString("nativelanguage", nativelanguage);
                        editor.putString("resumead", resumead);
                        editor.putString("inter_splash", inter_splash);
                        editor.putString("languageselection", languageselection);
                        editor.putString("crosspromo_completion", crosspromo_completion);
                        editor.putString("crosspromo_home", crosspromo_home);
                        editor.putString("crosspromo_home_dialog", crosspromo_home_dialog);
                        editor.putString("crosspromo_rest", crosspromo_rest);
                        editor.putString("inter_backpress_details", inter_backpress_details);
                        editor.putString("inter_backpress_restday", inter_backpress_restday);
                        editor.putString("inter_backpress_practice", inter_backpress_practice);
                        editor.putString("inter_backpress_fullbody", inter_backpress_fullbody);
                        editor.putString("inter_backpress_workout_plan", inter_backpress_workout_plan);
                        editor.putString("inter_backpress_30days", inter_backpress_30days);
                        editor.putString("inter_backpress_workout_toolbar", inter_backpress_workout_toolbar);
                        // apply makes the values visible to readers of the same preferences at
                        // once and writes them to disk in the background.
                        editor.apply();

                        // Only some of the copied values are logged.
                        Log.e("TAG", "loadingad remote val: " + loadingad);
                        Log.e("TAG", "crosspromo_completion: " + crosspromo_completion);
                        Log.e("TAG", "crosspromo_home: " + crosspromo_home);
                        Log.e("TAG", "crosspromo_home_dialog: " + crosspromo_home_dialog);
                        Log.e("TAG", "crosspromo_rest: " + crosspromo_rest);
                        Log.e("TAG", "inter_backpress_details: " + inter_backpress_details);
                        Log.e("TAG", "inter_backpress_restday: " + inter_backpress_restday);
                        Log.e("TAG", "inter_backpress_practice: " + inter_backpress_practice);
                        Log.e("TAG", "inter_backpress_fullbody: " + inter_backpress_fullbody);
                        Log.e("TAG", "inter_backpress_workout_plan: " + inter_backpress_workout_plan);
                    }
                });
    }


}
