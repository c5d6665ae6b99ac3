/*
 * Shows the screen after a workout finishes: the elapsed time and exercise count from the
 * launching intent, a native ad unless purchased or switched off, and a grid of other apps read
 * from stored JSON. In onCreate it also counts the days of the normal plan whose progress is at
 * least 99. When the adjusted count equals Constants.TOTAL_DAYS, it arms a popup that offers to
 * reset all days. Back presses then move through up to three stages, held in isShowPopup and
 * shareCounter: the reset dialog, a share prompt, then a return to Main2Activity. It asks for
 * notification permission on resume on Android 13 and later, and schedules a reminder at the
 * current time while the user_selection preference is unset.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.adapters.FirstScreenCrossPromoAdapter;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo.AppsList;
import com.zalvedor.losebellyfatinthirtydays.utils.AdmobAds;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.zalvedor.losebellyfatinthirtydays.utils.Constants;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class CompletionExcActivity extends AppCompatActivity {


    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;
    private CommonMethods commonMethods;
    private List<WorkoutData> workoutDataList;
    /**
     * Set in onCreate when every day counts as complete. While it is true, back shows the reset
     * dialog instead of leaving, and only that dialog's No button clears it.
     */
    private boolean isShowPopup;
    /**
     * Days with progress of at least 99, plus a third of that count; the sum is compared with
     * Constants.TOTAL_DAYS in onCreate.
     */
    private int daysCompletionCounter = 0;
    /**
     * Zero means the share prompt has not been shown since the last reset. shareConfirmDialog
     * raises it, and the share icon sets it back to 0.
     */
    private int shareCounter=0;
    /**
     * Read from the module preference, default "normal". "challenge" skips the progress check,
     * "normal" runs it, and any other value loads the in-app progress list.
     */
    public String module;
    /**
     * Debounce flag for the share icon; a Timer thread sets it back to true.
     */
    private boolean clickAllowed = true;
    private ShimmerFrameLayout big_native_shimmer_complete;
    private boolean purchased; // Flag to determine if ads should be shown
    /**
     * Becomes true once request 101 returns results, which stops onResume from asking again while
     * this activity instance lives.
     */
    private boolean notificationAnswered;

    /**
     * Removes, in place, the first entry whose package equals this app's package name, ignoring
     * case, so the grid does not promote the running app. A list without such an entry is left
     * unchanged.
     */
    private void RemoveExistingAppsListPkgName(List<AppsList> appsList)
    {
        int index =-1;
        for(int i=0; i<appsList.size();i++)
        {
            if(appsList.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName()))
            {
                index=i;
                break;
            }
        }
        // Only remove the entry of this app itself
        if (index >= 0) {
            appsList.remove(index);
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent with the app name as subject and a message of
     * localized strings ending in this app's Play Store link; the share prompt's share button uses
     * it.
     */
    private void shareAllApp() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        String path = "https://play.google.com/store/apps/details?id="
                + getApplicationContext().getPackageName();
        String shareMessage = getResources().getString(R.string.amazingapp)
                + " "
                + getResources().getString(R.string.app_name)
                + " "
                + getResources().getString(R.string.awesome)
                + "\n\n" + getResources().getString(R.string.keepsfit) + "\n\n"
                + getResources().getString(R.string.download) + " \n" + path;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareMessage);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        String path = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        String shareMessage = getString(R.string.sharetext1) + " " + getString(R.string.sharetext2) + " " + getResources().getString(R.string.app_name) + "\n" + getString(R.string.sharetext3) + "\n" + path + " " + getString(R.string.sharetext4);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareMessage);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Shows the full-screen share prompt and increments shareCounter, so a later back press leaves
     * the screen. Its share button dismisses the prompt and opens the share sheet while staying
     * here; its close button dismisses it and finishes the activity.
     */
    private void shareConfirmDialog(){
        final Dialog dialog = new Dialog(context,R.style.Theme_Dialog);
        try {
            // Same no-title, full-screen setup as allCompletionDialogCreate. A failure
            // here is only logged, so the dialog still shows with default window attributes.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           Objects.requireNonNull(dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.share_app_dailog);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom((Objects.requireNonNull(dialog.getWindow())).getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Cancelable, so back only dismisses the prompt. Because shareCounter is already raised,
        // the next back navigates away.
        dialog.setCancelable(true);
        ((ImageView) dialog.findViewById(R.id.shareit)).setOnClickListener(v -> {
            if (dialog != null)
                dialog.dismiss();
            shareAllApp();
        });
        ((ImageView) dialog.findViewById(R.id.close_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                finish();
            }
        });

        dialog.show();
        shareCounter++;

    }

    /**
     * Shows a non-cancelable full-screen dialog once all days count as complete. Yes resets the
     * day records and returns to Main2Activity. No clears isShowPopup, so the next back press
     * moves on to the share prompt.
     */
    public void allCompletionDialogCreate()
    {
        final Dialog dialog = new Dialog(context,R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.all_day_completion_dialogue);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ((TextView) dialog.findViewById(R.id.btnYes)).setOnClickListener(view -> {
            DatabaseOperations db = new DatabaseOperations(this);
            // Writes 0 progress and a 0 counter for each key from "Day 1" through "Day 31", 31
            // entries of each kind.
            for (int i = 1; i <= 31; i++) {
                db.insertExcDayData("Day " + i, 0);
                db.insertExcCounter("Day " + i, 0);
            }
            finish();
            // With CLEAR_TOP and SINGLE_TOP, an existing Main2Activity in the task is reused and
            // the activities above it are removed, instead of stacking a new copy.
            Intent intent = new Intent(context, Main2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        ((TextView) dialog.findViewById(R.id.btnNo)).setOnClickListener(view -> {
            isShowPopup = false;
            dialog.dismiss();

        });
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        if (isShowPopup)
        {
            allCompletionDialogCreate();
        }else if (shareCounter==0) {
            shareConfirmDialog();
        }
            else {
            Intent intent;
            if (module.equals("challenge")) {
                intent = new Intent(this, Main2Activity.class);
            } else if (module.equals("advanced")) {
                intent = new Intent(this, Main2Activity.class);
            } else
                intent = new Intent(this, Main2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

            // The default back handling finishes this activity after Main2Activity has been
            // started, so this screen is not left in the back stack.
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        commonMethods =new CommonMethods(this);
        commonMethods.updateLocale();
        commonMethods.settingWindowFeature(this);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();
        setContentView(R.layout.exc_completion_layout);
        big_native_shimmer_complete = findViewById(R.id.big_native_shimmer_complete);
        //WORKOUT CATEGORY
        module = msharedPreferences.getString("module", "normal");
        // Defaults to 0 when the extra is missing; shown as the exercise count.
        int totalExc = getIntent().getIntExtra("totalExc",0);
        LinearLayout adContainer = findViewById(R.id.nativeAdContainer);
        purchased = msharedPreferences.getBoolean("purchased", false); // Default to false if not set
        // A purchase hides the container. Otherwise, a true dialog_flag_custom hides the container
        // and stops and hides the shimmer placeholder. A false one shows the container and loads
        // the native ad, handing the shimmer to AdmobAds.
        if (!purchased) { // User has NOT purchased
            if (!msharedPreferences.getBoolean("dialog_flag_custom", false))
            {
            adContainer.setVisibility(View.VISIBLE);
                AdmobAds bigNative = new AdmobAds(context, adContainer, Constants.ADMOB_AD_UNIT_ALL_EXE_COMPLETED_AD_ID);
                bigNative.refreshAd(big_native_shimmer_complete);
            }else
            {
                adContainer.setVisibility(View.GONE);
                big_native_shimmer_complete.stopShimmer();
                big_native_shimmer_complete.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE); // Hide ad if purchased
        }

        TextView decText = findViewById(R.id.trynewapp_text);
        RecyclerView recyclerApps = findViewById(R.id.recycler_view_crosspromtion);
        ImageView share_imageView = findViewById(R.id.shareimage_Congrats);
        TextView timeTV = findViewById(R.id.congrts_duration);
        TextView exNoTV = findViewById(R.id.congrts_ExNo);
        TextView completeTV = findViewById(R.id.congrts_complete);

         SharedPreferences userDetails = getSharedPreferences("user", MODE_PRIVATE);
        // The crosspromo_completion preference acts as a switch. Its default "0" leaves the JSON
        // empty, which hides the heading. Any other value loads the app list JSON from the "user"
        // preferences, where an empty string also hides the heading. In both empty cases the
        // RecyclerView gets no adapter.
        String crossPromoJsonString = msharedPreferences.getString("crosspromo_completion","0");
        Gson gson = new Gson();
        switch (crossPromoJsonString) {
            case "0": {
                    crossPromoJsonString = "";
                    break;
                }
            default: {
                    crossPromoJsonString = userDetails.getString("json_string_appsList", "");
                    break;
                }
            }
            if (crossPromoJsonString.isEmpty()) {
                    findViewById(R.id.trynewapp_text).setVisibility(View.GONE);
            } else {
                // Parses the JSON into AppsList entries, drops this app's own entry and shows the
                // rest three per row.
                List<AppsList> appsList = gson.fromJson(crossPromoJsonString, new TypeToken<List<AppsList>>() {}.getType());
                RemoveExistingAppsListPkgName(appsList);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                recyclerApps.setAdapter(new FirstScreenCrossPromoAdapter(CompletionExcActivity.this, appsList));
                recyclerApps.setLayoutManager(layoutManager);
            }


        long intialMillis = getIntent().getLongExtra("startTime",0);
        // Time since "startTime" is added to the minutes and seconds passed in the extras, the
        // seconds carrying into the minutes. Example: 130 s elapsed with minutesMain 1 and
        // secondsMain 5 gives 135 s plus 1 minute, shown as "3:15"; 50 s and secondsMain 30 give
        // "1:20".
        long secondsPassed = (System.currentTimeMillis()-intialMillis)/ 1000 + getIntent().getLongExtra("secondsMain",0);

        long finalMinutes = secondsPassed/60+getIntent().getLongExtra("minutesMain",0);
        long finalSeconds =  (secondsPassed)%60;
        timeTV.setText(finalMinutes+":"+finalSeconds);

        exNoTV.setText(String.valueOf(totalExc));

        completeTV.setText(getString(R.string.finished));

        share_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat taps for one second. The Timer thread clears the flag again after
                // 1000 ms and then ends.
                if(clickAllowed) {
                    clickAllowed = false;
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            clickAllowed = true;
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 1000);
                    // Resetting shareCounter before calling onBackPressed makes the icon open the
                    // share prompt, or the reset dialog first while isShowPopup is set.
                    shareCounter = 0;
                    onBackPressed();
                }


            }
        });
        // The challenge module skips the progress check, so isShowPopup stays false.
        if (!module.equals("challenge")) {
            if (workoutDataList != null) {
                workoutDataList.clear();
            }
            DatabaseOperations db = new DatabaseOperations(this);
            if (module.equals("normal")||module.equals("challenge")) {
                workoutDataList = db.getAllDaysProgress();
                // Reads indexes 0 to Constants.TOTAL_DAYS - 1, so getAllDaysProgress must return
                // at least that many entries or get throws.
                for (int i = 0; i < Constants.TOTAL_DAYS; i++) {

                    if (workoutDataList.get(i).getProgress() >= 99.0) {
                        daysCompletionCounter++;

                    }
                }
                // Adds a third of the count, rounded down, before the comparison. Example: 21
                // completed days give 21 + 7 = 28, and 22 give 22 + 7 = 29.
                daysCompletionCounter = daysCompletionCounter + (daysCompletionCounter / 3);
                // requireNonNull throws if the intent carries no extras, and a missing day_number
                // reads as 0. The day goes into both the Firebase event name and its open_time
                // parameter.
                int day = Objects.requireNonNull(getIntent().getExtras()).getInt("day_number");
                Bundle mBundle = new Bundle();
                mBundle.putInt("open_time", day);
                FirebaseAnalytics.getInstance(this).logEvent("EveryDay_completed_" + day, mBundle);

                // Only an exact match arms the popup; an adjusted count above TOTAL_DAYS does not.
                if ((Constants.TOTAL_DAYS - (daysCompletionCounter)) == 0) {
                    isShowPopup = true;

                }
            }
            else
            {
                // Other modules load the in-app progress list without counting completed days.
                workoutDataList = db.getAllDaysProgressInapp();
            }

        }
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Until user_selection is set, each completion stores the current hour and minute as the
        // reminder time and schedules the alarm with them, so the reminder follows the time of the
        // latest finished workout.
        boolean isUserSelection = pref.getBoolean("user_selection", false);
        if (!isUserSelection) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("notification_hour", c.get(Calendar.HOUR_OF_DAY));
            editor.putInt("notification_minute", c.get(Calendar.MINUTE));
            editor.apply();
            // apply updates the in-memory preferences at once, so these reads return the values
            // just stored; the defaults give the same current time anyway.
            commonMethods.setAlarm(pref.getInt("notification_hour", c.get(Calendar.HOUR_OF_DAY)), pref.getInt("notification_minute", c.get(Calendar.MINUTE)), 0, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Android 13 and later need the runtime POST_NOTIFICATIONS permission for reminders. It is
        // requested on every resume while it is not granted and the user has not answered it here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationAnswered) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // 101 is the request code that onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or denied, an answer ends the asking; a cancelled request (no results) does not.
        if (requestCode == 101 && grantResults.length > 0)
            notificationAnswered = true;
    }

}
