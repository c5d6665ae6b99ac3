/*
 * Shows the workout plan as a three-column grid of days, reading each day's progress from
 * DatabaseOperations and turning it into an overall percentage, a progress bar and a days-left
 * count. onCreate loads the days, rebuilding the table when fewer than 31 rows come back, fills
 * the grid and may start loading an interstitial. onRestart recomputes the same figures when the
 * user returns from a day screen. Taps arrive through ClickOnDay.onClickDay, which opens a rest
 * day, opens a day workout, or shows a dialog that resets a finished day first. A back press
 * either closes the screen at once or waits two seconds for the interstitial and closes once it is
 * dismissed, fails to show or never loaded.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.adapters.AllDayAdapter;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.interfaces.ClickOnDay;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.zalvedor.losebellyfatinthirtydays.utils.Constants;
import com.zalvedor.rateapp.RateThisApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements ClickOnDay {

    /**
     * Per-day rows from the database. The code treats index p as "Day p+1", for example when
     * onRestart refreshes a single entry.
     */
    private List<WorkoutData> workoutDataList;
    private SharedPreferences launchDataPreferences;

    /**
     * Set only by the load callback and cleared again once the ad is dismissed or fails to show.
     * showInterstitialAd reads it to choose between showing the ad and finishing.
     */
    private InterstitialAd interstitial;
    private AllDayAdapter adapter;
    private Context context;
    private TextView dayleft, percentScore;
    /**
     * Running overall percentage. Each day adds its stored progress times 4.348 divided by 100, so
     * a day at 100 adds 4.348 points. onCreate builds on the initial 0, onRestart resets it first,
     * and the repeat dialog subtracts one day's share.
     */
    private double total_progress = 0;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ArrayList<String> dayNames;
    private SharedPreferences.Editor editor;
    private DatabaseOperations databaseOperations;
    public CommonMethods commonMethods;
    /**
     * workoutPosition is the last tapped grid position and stays -1 until a tap, which lets
     * onRestart know which list entry to refresh. daysCompletionConter counts days with progress
     * of at least 99, plus one extra for every three such days.
     */
    private int workoutPosition = -1,daysCompletionConter=0;


    @SuppressLint("SuspiciousIndentation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        commonMethods = new CommonMethods(MainActivity.this);
        commonMethods.updateLocale();
        commonMethods.settingWindowFeature(MainActivity.this);
        setContentView(R.layout.activity_main);
        launchDataPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The interstitial is requested only when all three preferences allow it, and
        // onBackPressed repeats the same checks before trying to show it. The string preference
        // defaults to "1", so a missing value enables the ad.
        if (!launchDataPreferences.getBoolean("purchased", false)) {
            if (!launchDataPreferences.getBoolean("dialog_flag_custom", false)) {
                if (launchDataPreferences.getString("inter_backpress_30days", "1").equals("1")) {
                    setAdmodAds();
                }
            }
        }

        percentScore = findViewById(R.id.percentScore);
        dayleft = findViewById(R.id.daysLeft);
        databaseOperations = new DatabaseOperations(this);

        if (workoutDataList != null) {
            workoutDataList.clear();
        }
        workoutDataList = databaseOperations.getAllDaysProgress();
        // A short result means rows are missing. The daysInserted flag is saved false before the
        // reinsert and true after it, and the list is then read again.
        if (workoutDataList.size() < 31) {
            // delete the table and fill it again with default values
            databaseOperations.deleteTable();
            commonMethods.saveBoolean("daysInserted", false, context);
            databaseOperations.insertExcALLDayData();
            commonMethods.saveBoolean("daysInserted", true, context);
            workoutDataList = databaseOperations.getAllDaysProgress();
        }

        progressBar = findViewById(R.id.progress);

        // The percentage is read from the database by day name, while completed days are counted
        // from the list. Example: three days at 100 and one at 50 give 3 × 4.348 + 2.174 = 15.218,
        // which is shown as 15%.
        for (int i = 0; i < Constants.TOTAL_DAYS; i++) {
            total_progress = (float) (total_progress + ((databaseOperations.getExcDayProgress("Day " + (i + 1)) * 4.348) / 100));
            if(workoutDataList.get(i).getProgress()>=99){
                daysCompletionConter++;
            }
        }
        // every third completed day is followed by a rest day
        daysCompletionConter = daysCompletionConter+(daysCompletionConter/3);
        // Example: 7 completed days become 7 + 7/3 = 9 with integer division, so the days left are
        // TOTAL_DAYS minus 9. The percentage is truncated to an int for both the bar and the
        // label.
        progressBar.setProgress((int) total_progress);
        percentScore.setText((int) total_progress + "%");
        dayleft.setText((Constants.TOTAL_DAYS - daysCompletionConter)+" "+getString(R.string.dayleft));

        recyclerView = findViewById(R.id.recycler);
        // Starts a non-touch nested scroll on the vertical axis unless a parent already handles
        // one of that type.
        if (!recyclerView.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            recyclerView.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new AllDayAdapter(workoutDataList, context);
        // The activity itself receives grid taps through onClickDay.
        adapter.setOnClickDay(this);

        dayNames = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Names follow the "Day N" pattern that the database calls use as keys, so index p maps to
        // "Day p+1".
        for (int r = 1; r <= Constants.TOTAL_DAYS; r++) {
            dayNames.add("Day " + r);
        }

        // Notification channels exist only from Android O onward. Creating a channel that already
        // exists with the same values does nothing, so this can run on every onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            Objects.requireNonNull(notificationManager);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH));
        }
        // Uses the count after the rest-day adjustment, so four completed days (4 + 1 = 5) are
        // already enough. RateThisApp tracks whether the user opted out.
        if(daysCompletionConter>4){
            RateThisApp rateThisApp = new RateThisApp(context);
                if (!rateThisApp.isOptedOut()) {
                    String packageName = "com.zalvedor.losebellyfatinthirtydays";
                    rateThisApp.showRateDialog(context, packageName);
                }
        }
    }

    /**
     * Loads the interstitial asynchronously and shows nothing itself. On success the ad is kept in
     * interstitial, with listeners that report paid impressions and finish the activity once the
     * ad closes or fails to show, because the ad is only shown from a back press.
     */
    private void setAdmodAds() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load leaves interstitial null, so a later back press finishes after the
                // delay instead of showing an ad.
                interstitial = null;
                AppUtils.INTER_AD_SHOWN = false;
                commonMethods.dismissloadingAdDialog();
            }

            @Override
            public void onAdLoaded(@NonNull final InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitial = ad;
                interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");
                        commonMethods.Daily_Ads_Revenue(adValue);
                    }
                });
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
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
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // AppUtils.INTER_AD_SHOWN is a static flag. It is set while the ad is on
                        // screen and cleared by each callback that ends or drops the ad.
                        AppUtils.INTER_AD_SHOWN = true;
                    }
                });
            }
        });
    }

    /**
     * Shows the loading dialog, then after 2000 ms either shows the interstitial or, if none is
     * loaded, dismisses the dialog and finishes. Once an ad appears, the callbacks set in
     * setAdmodAds do the finishing.
     */
    private void showInterstitialAd() {
        commonMethods.showLoadingAdDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {
                    interstitial.show(MainActivity.this);
                } else {
                    commonMethods.dismissloadingAdDialog();
                    finish();
                }
            }
        }, 2000);
    }
    /**
     * Asks whether to redo a finished day. On yes, the day's stored progress and counter are reset
     * to 0, the list and adapter are rebuilt, and the header figures are updated. DayActivity then
     * opens with the day name, the index and the new progress. The no button only closes the
     * dialog.
     */
    public void showRepeatDayConfirmDialog(final int position) {
        final Dialog addialog = new Dialog(MainActivity.this, R.style.Theme_Dialog);
        addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(addialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        addialog.setContentView(R.layout.repeat_day_confirm_addialog_layout);
        Objects.requireNonNull(addialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView btnYes = addialog.findViewById(R.id.btnYes);
        TextView btnNo = addialog.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(v -> {
            String dayName = "";
            // If position is past the end of dayNames, the previous entry is used. If that also
            // fails, nothing is reset.
            try {
                dayName = dayNames.get(position);
            } catch (Exception e) {
                try {
                    dayName = dayNames.get(position - 1);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            // Any failure in the reset or the launch is only printed, and the dialog stays open
            // because dismiss runs last.
            try {
                // reset
                databaseOperations.insertExcDayData(dayName, 0);
                databaseOperations.insertExcCounter(dayName, 0);
                // update ui

                workoutDataList = databaseOperations.getAllDaysProgress();
                adapter = new AllDayAdapter(workoutDataList, context);
                // Inside the lambda, this still refers to MainActivity, which stays the click
                // receiver for the new adapter.
                adapter.setOnClickDay(this);
                recyclerView.setAdapter(adapter);
                int activityCounter = 0 ;
                for (int i = 0; i < Constants.TOTAL_DAYS; i++) {
                    if(workoutDataList.get(i).getProgress()>=99){
                        activityCounter++;
                    }
                }
                // Applies the same rest-day adjustment as onCreate. total_progress is not
                // recounted here; one full day's share of 4.348 is taken off the running sum, so
                // 20.0 becomes 15.652 and is shown as 15%.
                activityCounter = activityCounter+activityCounter/3;
                total_progress = total_progress-4.348;
                dayleft.setText((Constants.TOTAL_DAYS - activityCounter)+" "+getString(R.string.dayleft));
                // With no completed days, the bar and label are set to 0 instead of using the
                // reduced sum.
                if (activityCounter > 0) {
                    progressBar.setProgress((int) total_progress);
                    percentScore.setText((int) total_progress + "%");
                }else if(activityCounter==0) {
                    progressBar.setProgress(0);
                    percentScore.setText("0%");
                }
                // open day activity
                Intent intent = new Intent(MainActivity.this, DayActivity.class);
                intent.putExtra("day", dayName);
                intent.putExtra("day_num", position);
                // The progress comes from the reloaded list, so DayActivity receives the reset
                // value.
                intent.putExtra("progress", workoutDataList.get(position).getProgress());
                startActivity(intent);
                addialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        btnNo.setOnClickListener(v -> {
            addialog.dismiss();
        });

        addialog.show();
    }

    @Override
    public void onBackPressed() {

        // Mirrors the checks in onCreate. When any check fails, the screen closes at once without
        // an ad.
        if (!launchDataPreferences.getBoolean("purchased", false)) {
            if (!launchDataPreferences.getBoolean("dialog_flag_custom", false)) {
                if (launchDataPreferences.getString("inter_backpress_30days", "1").equals("1")) {
                    showInterstitialAd();
                } else
                    finish();
            } else
                finish();
        } else
            finish();
        // dayNames is cleared only when the screen closes at once; while the ad is awaited the grid
        // can still be tapped and needs the day names.
        if (dayNames != null && isFinishing()) {
            dayNames.clear();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClickDay(int position) {
        workoutPosition = position;
        // Every fourth cell is a rest day: positions 3, 7, 11 and so on, where position + 1 is a
        // multiple of 4.
        if ((position + 1) % 4 == 0) {
            startActivity(new Intent(MainActivity.this, RestDayActivity.class));
        } else {
            // repeat day functionality
            if (workoutDataList.get(position).getProgress() < 99) {
                Log.i("lose belly fat", "progress value onclickday" + workoutDataList.get(position).getProgress());
                Intent intent = new Intent(context, DayActivity.class);

                String dayName = "";
                // An out-of-range position falls back to the previous name, as in the repeat
                // dialog.
                try {
                    dayName = dayNames.get(position);
                } catch (Exception e) {
                    dayName = dayNames.get(position - 1);
                }
                intent.putExtra("day", dayName);
                intent.putExtra("day_num", position);
                startActivity(intent);
            }else {
                showRepeatDayConfirmDialog(position);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only the list entry of the last tapped day is refreshed from the database. The
        // completed-day count below reads the list, while the percentage rereads every day from
        // the database.
        if(workoutPosition!=-1){
            workoutDataList.get(workoutPosition).setProgress(databaseOperations.getExcDayProgress("Day "+(workoutPosition+1)));
        }
        // Both totals are reset before recounting, so repeated restarts do not add up.
        total_progress = 0;
        daysCompletionConter = 0;
        for (int i = 0; i < Constants.TOTAL_DAYS; i++) {
            total_progress = (float) (total_progress + ((databaseOperations.getExcDayProgress("Day " + (i + 1)) * 4.348) / 100));
            if(workoutDataList.get(i).getProgress()>=99){
                daysCompletionConter++;
            }
        }
        // every third completed day is followed by a rest day
        daysCompletionConter = daysCompletionConter+daysCompletionConter/3;
        progressBar.setProgress((int) total_progress);
        percentScore.setText((int) total_progress + "%");
        dayleft.setText((Constants.TOTAL_DAYS - daysCompletionConter)+" "+getString(R.string.dayleft));
        // Redraws the grid from the updated list entries.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
