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

/**
 * Fetches Remote Config and copies selected string keys into the default SharedPreferences.
 * Screens then read them from there, as ExcDetailsActivity does with "inter_backpress_details".
 */
public class FirebaseRemote {

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Activity activity;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;

    public FirebaseRemote(Activity activity) {
        this.activity = activity;
        // Firebase must be initialized before FirebaseRemoteConfig.getInstance() in the next
        // statements.
        FirebaseApp.initializeApp(activity);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        editor = msharedPreferences.edit();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }


    /**
     * Each call fetches again, because the minimum interval is 0. Values from the XML defaults
     * apply for keys the fetch does not supply.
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


        // Bound to the activity, so the listener is removed in its onStop. If the fetch completes
        // later, nothing is copied into preferences.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }
                        // Values are read whether or not the fetch succeeded. On failure they come
                        // from the previously activated config or the XML defaults.
                        String loadingad = getRemoteConfig(FirebaseRemote.this).getString("loadingad");
                        String native_home = getRemoteConfig(FirebaseRemote.this).getString("native_home");
                        String nativelanguage = getRemoteConfig(FirebaseRemote.this).getString("nativelanguage");
                        String resumead = getRemoteConfig(FirebaseRemote.this).getString("resumead");
                        String inter_splash = getRemoteConfig(FirebaseRemote.this).getString("inter_splash");
                        String languageselection = getRemoteConfig(FirebaseRemote.this).getString("languageselection");
                        String crosspromo_completion = getRemoteConfig(FirebaseRemote.this).getString("crosspromo_completion");
                        String crosspromo_home = getRemoteConfig(FirebaseRemote.this).getString("crosspromo_home");
                        String crosspromo_home_dialog = getRemoteConfig(FirebaseRemote.this).getString("crosspromo_home_dialog");
                        String crosspromo_rest = getRemoteConfig(FirebaseRemote.this).getString("crosspromo_rest");
                        String inter_backpress_details = getRemoteConfig(FirebaseRemote.this).getString("inter_backpress_details");
                        String inter_backpress_restday = getRemoteConfig(FirebaseRemote.this).getString("inter_backpress_restday");
                        String inter_backpress_practice = getRemoteConfig(FirebaseRemote.this).getString("inter_backpress_practice");
                        String inter_backpress_fullbody = getRemoteConfig(FirebaseRemote.this).getString("inter_backpress_fullbody");
                        String inter_backpress_workout_plan = getRemoteConfig(FirebaseRemote.this).getString("inter_backpress_workout_plan");
                        String inter_backpress_30days = getRemoteConfig(FirebaseRemote.this).getString("inter_backpress_30days");
                        String inter_backpress_workout_toolbar = getRemoteConfig(FirebaseRemote.this).getString("inter_backpress_workout_toolbar");

                        // Every put goes through the one editor created in the constructor, so the
                        // single apply() below commits them together.
                        getEditor(FirebaseRemote.this).putString("loadingad", loadingad);
                        getEditor(FirebaseRemote.this).putString("native_home", native_home);
                        getEditor(FirebaseRemote.this).putString("nativelanguage", nativelanguage);
                        getEditor(FirebaseRemote.this).putString("resumead", resumead);
                        getEditor(FirebaseRemote.this).putString("inter_splash", inter_splash);
                        getEditor(FirebaseRemote.this).putString("languageselection", languageselection);
                        getEditor(FirebaseRemote.this).putString("crosspromo_completion", crosspromo_completion);
                        getEditor(FirebaseRemote.this).putString("crosspromo_home", crosspromo_home);
                        getEditor(FirebaseRemote.this).putString("crosspromo_home_dialog", crosspromo_home_dialog);
                        getEditor(FirebaseRemote.this).putString("crosspromo_rest", crosspromo_rest);
                        getEditor(FirebaseRemote.this).putString("inter_backpress_details", inter_backpress_details);
                        getEditor(FirebaseRemote.this).putString("inter_backpress_restday", inter_backpress_restday);
                        getEditor(FirebaseRemote.this).putString("inter_backpress_practice", inter_backpress_practice);
                        getEditor(FirebaseRemote.this).putString("inter_backpress_fullbody", inter_backpress_fullbody);
                        getEditor(FirebaseRemote.this).putString("inter_backpress_workout_plan", inter_backpress_workout_plan);
                        getEditor(FirebaseRemote.this).putString("inter_backpress_30days", inter_backpress_30days);
                        getEditor(FirebaseRemote.this).putString("inter_backpress_workout_toolbar", inter_backpress_workout_toolbar);
                        // apply() updates the in-memory preferences immediately and writes to disk
                        // in the background.
                        getEditor(FirebaseRemote.this).apply();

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


    /**
     * Static accessors let the anonymous listener reach this instance's config and editor.
     */
    public static FirebaseRemoteConfig getRemoteConfig(FirebaseRemote firebaseRemote) {
        return firebaseRemote.mFirebaseRemoteConfig;
    }

    public static SharedPreferences.Editor getEditor(FirebaseRemote firebaseRemote) {
        return firebaseRemote.editor;
    }


}
