/*
 * Runs a guided workout session over the exercise list passed in the launching intent: a ready
 * countdown, then a timed exercise with a frame animation, then a rest countdown, repeated until
 * the last exercise opens the completion screen. Three CountDownTimers form a chain. The ready
 * timer's onFinish starts mainExcTimer, whose onFinish advances excCounter and starts
 * startRestTimer (or completes the day), and the rest timer's onFinish starts mainExcTimer again.
 * The timers share excCounter, remaining_time_timer, mainExcCounter and exerciseProgressFraction,
 * so any pause can rebuild the running timer from where it stopped. Day progress is saved through
 * DatabaseOperations in onStop and on completion, and interstitial and native ads load in onCreate
 * unless the purchased flag is set.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getkeepsafe.android.multistateanimation.MultiStateAnimation;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.adapters.FirstScreenCrossPromoAdapter;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo.AppsList;
import com.zalvedor.losebellyfatinthirtydays.utils.AbsWomenApplication;
import com.zalvedor.losebellyfatinthirtydays.utils.AdmobAds;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.zalvedor.losebellyfatinthirtydays.utils.Constants;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.NumberPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class MainExerciseActivity extends AppCompatActivity {

    /**
     * excCounter is the index into workoutDataList of the current exercise, restored from the
     * database in onCreate and advanced in mainExcTimer's onFinish; sound_val of 1 turns on spoken
     * counts and earcons.
     */
    private int excCounter, sound_val;
    public long startTime;
    /**
     * Percentage of the day completed. Each finished exercise adds 100 / list size, so with 8
     * exercises each one is worth 12.5, and the previous button subtracts the same share.
     */
    private double progress;
    /**
     * Milliseconds left, as given by the latest onTick of whichever timer ticked last. The ready,
     * rest and exercise resume paths all restart from it.
     */
    private long remaining_time_timer;
    /**
     * Holds the "purchased" preference; when true, every ad load and display branch is skipped.
     */
    private boolean flag;
    /**
     * Elapsed exercise time split into minutes and seconds, computed when the exercise is paused
     * and passed to the completion screen.
     */
    public long minutesMain, secondsMain;
    private String day;
    private TextView excName, nextExNumber, nextExerciseName, count, countRestTimer, tvProgress, tvProgressMax, excDescInReadyToGo, excNameInReadyToGo, nextExerciseCycles;
    private ImageView pauseMainExercise, playPause, resumeMainExercise, pauseRestTime, resumeRestTime;
    public ImageView nextExerciseButton;
    public ImageView preExerciseButton;
    public TextView skipButton;
    private ProgressBar progressbar, timerProgress, restTimerprogress;
    private LinearLayout layoutprogress;
    private ProgressBar topProgressBar;
    private RelativeLayout ready_to_go_layout,readytogo_layout,main_exc_layout;
    private CoordinatorLayout restScreen;
    private Toolbar mtoolbar_ready;
    private SharedPreferences preferences;
    private SharedPreferences msharedPreferences;
    private AbsWomenApplication absWomenApplication;
    private DatabaseOperations databaseOperations;
    private CountDownTimer readyToGoTimer, exerciseTimer, restTimer;
    /**
     * Total countdown for the current exercise from calculateExTime, one second longer than its
     * frame and cycle seconds.
     */
    public long exerciseTimeMs;
    /**
     * Cycle number the next exercise tick will display; it carries across pause and resume and is
     * reset to 1 after each exercise finishes.
     */
    private int mainExcCounter = 1;
    private MultiStateAnimation exerciseAnimation, nextExerciseAnimation;
    private MultiStateAnimation.SectionBuilder nextExerciseSection, exerciseSection;
    private MultiStateAnimation infoDialogAnimation;
    /**
     * Default only; onCreate replaces it with the "readytimer" preference plus 2000 ms.
     */
    public long readyToGoTimeMs = 10 * 1000L;
    private Context context;
    private AdmobAds admobAdsObject = null;
    private ShimmerFrameLayout big_native_shimmer_rest;
    /**
     * intent is built only when the last exercise finishes; both completion interstitial callbacks
     * start it.
     */
    private Intent progressIntent, intent;
    private InterstitialAd interstitial;
    private int playPauseClicks = 0;
    public boolean playPaused;
    /**
     * A tick-based progress value that starts at 1 and rises by one on each exercise tick; the
     * bars take it as their progress, and resume restarts from it.
     */
    public float exerciseProgressFraction = 1;
    /**
     * Default only; replaced from the "resttime" preference in onCreate and by the rest picker
     * dialog.
     */
    public long restTimeMs = 25 * 1000;
    /**
     * The skip flags stop a second skip from calling onFinish twice before the restarted timer's
     * first tick clears them; the running flags keep onFinish handlers from starting a second
     * exercise or rest timer.
     */
    public boolean exerciseSkipped, restSkipped, exerciseTimerRunning, restTimerRunning;
    public String moduleType;
    private InterstitialAd mInterstitialAdAtBackPress;
    public AdmobAds dialogAdmobAds = null;
    private List<AppsList> arrPackageData = null;
    private WorkoutData workoutData;
    private ArrayList<WorkoutData> workoutDataList;
    public String currentExerciseName = "";
    public CommonMethods commonMethods;
    // Click guard: cleared on a click and set again by a timer shortly after
    private boolean clickAllowed = true;

    /**
     * Removes this app's own entry from the cross-promotion list by comparing package names
     * case-insensitively. Only the first match is removed, and nothing happens when there is no
     * match.
     */
    private void RemoveExistingAppsListPkgName(List<AppsList> arrayList) {
        int index = -1;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            arrayList.remove(index);
        }
    }

    /**
     * Binds the exercise at pos to the exercise screen. It builds a looping animation with one
     * 1000 ms frame per image id, in a section named after excCounter, and selects the top segment
     * bar whose view id equals pos; onCreate gave the bars their indices as ids. It then resets
     * that bar and sets the progress maxima to the exercise seconds minus one. A pos past the end
     * throws IndexOutOfBoundsException, which mainExcTimer catches.
     */
    private void initWorkoutdata(int pos) {
        workoutData = workoutDataList.get(pos);
        exerciseSection = new MultiStateAnimation.SectionBuilder("loading" + excCounter);
        for (int i : workoutData.getImageIdList())
            exerciseSection.addFrame(i);

        ImageView img = findViewById(R.id.animImageFull);
        exerciseSection.setOneshot(false).setFrameDuration(1000);
        exerciseAnimation = new MultiStateAnimation.Builder(img)
                .addSection(exerciseSection)
                .build(this);
        exerciseAnimation.transitionNow("loading" + excCounter);

        // Example: exerciseTimeMs of 21000 gives a maximum of 21000 / 1000 - 1 = 20.
        progressbar.setMax(Integer.parseInt(String.valueOf(exerciseTimeMs / 1000 - 1)));

        // topProgressBar is the shared field that every exercise tick writes to, so it must point
        // at the current exercise's segment before the timer starts.
        topProgressBar = layoutprogress.findViewById(pos);
        topProgressBar.setProgress(0);
        topProgressBar.setMax((int) exerciseTimeMs / 1000 - 1);

        // Registers the earcon that each exercise tick plays when sound is on.
        absWomenApplication.addEarcon();

        currentExerciseName = workoutDataList.get(pos).getExcName().replace("_", " ");
        excName.setText(currentExerciseName);

        // Multi-frame exercises are counted in cycles. A single-frame exercise counts seconds, so
        // its maximum gets the " Sec" suffix.
        if (workoutData.getImageIdList().length > 1)
            tvProgressMax.setText("/" + workoutDataList.get(pos).getExcCycles());
        else
            tvProgressMax.setText("/" + workoutDataList.get(pos).getExcCycles() + " Sec");

    }

    /**
     * Rest and ready durations in seconds as stored in the timer preference file; the rest value
     * is also edited by showCyclesDialog.
     */
    private int ready_togo_shared_pref,rest_time_shared_pref;

    @Override
    @SuppressLint("SuspiciousIndentation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole workout, because the timers run only while the
        // activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        commonMethods = new CommonMethods(this);
        commonMethods.updateLocale();
        commonMethods.settingWindowFeature(this);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // preferences is the timer file holding "sound", "resttime" and "readytimer";
        // msharedPreferences holds the module type, the purchase flag and the ad switches.
        preferences = getSharedPreferences(getResources().getString(R.string.timer_fref_file_name), MODE_PRIVATE);
        sound_val = preferences.getInt("sound", 1);
        setContentView(R.layout.mainexcercise_layout);
        big_native_shimmer_rest = findViewById(R.id.big_native_shimmer_rest);
        databaseOperations = new DatabaseOperations(this);
        context = this;
        moduleType = msharedPreferences.getString("module", "normal");
        flag = msharedPreferences.getBoolean("purchased", false);
        // Ads load only without a purchase. When "dialog_flag_custom" is set, the rest-screen
        // shimmer placeholder is stopped and hidden instead.
        if (!flag) {
            if (!msharedPreferences.getBoolean("dialog_flag_custom", false)) {
                setAdmodAds();
                if (msharedPreferences.getString("inter_backpress_practice","1").equals("1"))
                {
                    setAdmodAdsBackPress();
                }
                displayNativeAd();
            } else {
                big_native_shimmer_rest.stopShimmer();
                big_native_shimmer_rest.setVisibility(View.GONE);
            }
        }
        rest_time_shared_pref = preferences.getInt("resttime", 25);
        Log.e("TAG", "rest_time_shared_pref: "+rest_time_shared_pref );
        // Example: a stored rest of 25 gives 25 * 1000 + 2000 = 27000 ms. onTick shows (l - 1000)
        // / 1000, so the 2000 ms margin keeps the first shown count near the configured 25.
        restTimeMs = (long) rest_time_shared_pref * 1000 + 2000;
        Log.e("TAG", "REST_TIME_IN_MS: "+restTimeMs );
        ready_togo_shared_pref = preferences.getInt("readytimer", 10);
        readyToGoTimeMs = (long) ready_togo_shared_pref * 1000 + 2000;
        // workoutDataList must arrive as the "workoutDataList" serializable extra; the segment
        // loop below dereferences it without a null check.
        Bundle bundleUp = getIntent().getExtras();
        if (bundleUp != null) {
            workoutDataList = (ArrayList<WorkoutData>) bundleUp.getSerializable("workoutDataList");
        }
        // Throws if the activity was started without extras, so the "day" extra is effectively
        // required.
        Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
        day = bundle.getString("day");
        absWomenApplication = AbsWomenApplication.getInstance();
        // In the normal and challenge modules, "Day 31" always starts at the first exercise and
        // other days resume from their stored counter; other modules read the in-app counter
        // table.
        if (day != null) {
            if (moduleType.equals("normal") || moduleType.equals("challenge")) {
                if (!day.equals("Day 31"))
                    excCounter = databaseOperations.getDayExcCounter(day);
                else
                    excCounter = 0;
            } else
                excCounter = databaseOperations.getDayExcCounterInapp(day);
        }
        progressbar = findViewById(R.id.progress_one);
        tvProgress = findViewById(R.id.tv_progress);
        tvProgressMax = findViewById(R.id.tv_progress_max);
        restScreen = findViewById(R.id.restScreen);
        excName = findViewById(R.id.excName);
        pauseMainExercise = findViewById(R.id.pauseMainExercise);
        resumeMainExercise = findViewById(R.id.resumeMainExercise);
        nextExerciseButton = findViewById(R.id.next_exercise);
        preExerciseButton = findViewById(R.id.pre_exercise);
        progressIntent = new Intent(AppUtils.WORKOUT_BROADCAST_FILTER);
        ImageView helpExercise = findViewById(R.id.help_exercise);
        ImageView restExerciseCounter = findViewById(R.id.rest_exercise_counter);
        skipButton = findViewById(R.id.skip);
        timerProgress = findViewById(R.id.timer);
        count = findViewById(R.id.counting);
        mtoolbar_ready = findViewById(R.id.mtoolbar_ready);
        playPause = findViewById(R.id.floatingPlay);
        excDescInReadyToGo = findViewById(R.id.excDescInReadyToGo);
        excNameInReadyToGo = findViewById(R.id.excNameInReadyToGo);
        main_exc_layout = findViewById(R.id.main_exc_layout);
        readytogo_layout = findViewById(R.id.readytogo_layout);
        pauseRestTime = findViewById(R.id.pauseRestTime);
        resumeRestTime = findViewById(R.id.resumeRestTime);
        restTimerprogress = findViewById(R.id.rest_timer);
        countRestTimer = findViewById(R.id.rest_counting);
        nextExerciseName = findViewById(R.id.nextExerciseName);
        nextExerciseCycles = findViewById(R.id.nextExerciseCycles);
        nextExNumber = findViewById(R.id.nextExerciseNumber);
        TextView skipRestTime = findViewById(R.id.skipRestTime);
        layoutprogress = findViewById(R.id.hLayoutprogress);
        ready_to_go_layout = findViewById(R.id.readytogo_layout);
        // Temporary maximum only; initWorkoutdata sets the real one when the first exercise
        // starts.
        progressbar.setMax(10);
        // Restores the saved percentage from the same table family as the counter above, so
        // progress and excCounter stay consistent.
        if (moduleType.equals("normal") || moduleType.equals("challenge")) {
            progress = databaseOperations.getExcDayProgress(day);
        } else {
            progress = databaseOperations.getExcDayProgressInapp(day);
        }
        // Ends the current exercise early by cancelling its timer and calling onFinish directly,
        // which runs the normal advance path into rest or completion. clickAllowed blocks repeat
        // taps until a java.util.Timer sets it back after 1000 ms.
        nextExerciseButton.setOnClickListener(view -> {
            if (clickAllowed) {
                clickAllowed = false;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        clickAllowed = true;
                    }
                }, 1000);
                try {
                    if (!exerciseSkipped) {
                        exerciseSkipped = true;
                        // Fills the current segment to its maximum before onFinish moves
                        // excCounter on.
                        topProgressBar.setProgress((int) exerciseTimeMs / 1000 - 1);
                        exerciseTimer.cancel();
                        exerciseTimer.onFinish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Steps back one exercise: cancels the running timer, moves excCounter back by one,
        // recomputes the duration and removes one share of progress. It then restarts mainExcTimer
        // at cycle 1 with progress value 1. On the first exercise only a toast is shown.
        preExerciseButton.setOnClickListener(view -> {
            if (clickAllowed) {
                clickAllowed = false;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        clickAllowed = true;
                    }
                }, 1000);
                if (excCounter > 0) {
                    topProgressBar.setProgress(0);
                    exerciseTimer.cancel();
                    // The pre-decrement runs before the lookup, so the maximum is the previous
                    // exercise's cycle count, and excCounter stays decremented for the rest of the
                    // handler.
                    progressbar.setMax(workoutDataList.get(--excCounter).getExcCycles());
                    if (workoutData.getImageIdList().length > 1)
                        tvProgressMax.setText(String.valueOf(workoutDataList.get(excCounter).getExcCycles()));
                    else
                        tvProgressMax.setText(workoutDataList.get(excCounter).getExcCycles() + " Sec");
                    exerciseTimeMs = calculateExTime(excCounter);
                    pauseMainExercise.setVisibility(View.VISIBLE);
                    resumeMainExercise.setVisibility(View.GONE);
                    // Reverses the share added in mainExcTimer's onFinish; Day 31 progress is
                    // never changed in either direction.
                    if (!day.equals("Day 31"))
                        progress -= 100.0 / workoutDataList.size();
                    mainExcTimer(exerciseTimeMs, 1, 1);
                } else {
                    Toast.makeText(absWomenApplication, R.string.first_exercise_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Skips the rest with the same cancel-then-onFinish pattern, which starts the next
        // exercise; restSkipped is cleared again on the next rest tick.
        skipRestTime.setOnClickListener(v -> {
            try {
                if (!restSkipped) {
                    restSkipped = true;
                    restTimer.cancel();
                    restTimer.onFinish();
                    pauseRestTime.setVisibility(View.VISIBLE);
                    resumeRestTime.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // onFinish hides the ready screen and starts the first exercise timer.
        skipButton.setOnClickListener(v -> {
            readyToGoTimer.cancel();
            readyToGoTimer.onFinish();
        });
        mtoolbar_ready.setOnClickListener(v -> onBackPressed());
        // Toggles the ready countdown by click parity: an even count pauses by cancelling the
        // timer, and an odd count rebuilds it from remaining_time_timer. onPause adjusts the
        // parity so the next click always resumes.
        playPause.setOnClickListener(v -> {
            if (playPauseClicks % 2 == 0) {
                playPause.setImageResource(R.drawable.play_icon);
                playPaused = true;
                readyToGoTimer.cancel();
            } else {
                playPaused = false;
                playPause.setImageResource(R.drawable.pause_icon);
                try {
                    readyToGoFun(remaining_time_timer);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            playPauseClicks++;
        });
        // Pausing the rest only cancels the timer. Resuming builds a new rest timer from the last
        // tick's remaining milliseconds.
        pauseRestTime.setOnClickListener(v -> {
            pauseRestTime.setVisibility(View.GONE);
            resumeRestTime.setVisibility(View.VISIBLE);
            restTimer.cancel();
            restTimerRunning = false;
        });
        resumeRestTime.setOnClickListener(v -> {
            pauseRestTime.setVisibility(View.VISIBLE);
            resumeRestTime.setVisibility(View.GONE);
            startRestTimer(remaining_time_timer);
        });
        // Pauses the exercise and records the time elapsed since startTime, which onStart and each
        // resume set. Example: 135 s elapsed gives minutesMain 2 and secondsMain 15.
        pauseMainExercise.setOnClickListener(v -> {
            if (clickAllowed) {
                clickAllowed = false;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        clickAllowed = true;
                    }
                }, 1000);
                pauseMainExercise.setVisibility(View.GONE);
                resumeMainExercise.setVisibility(View.VISIBLE);
                if (exerciseTimer != null) {
                    exerciseTimer.cancel();
                    exerciseTimerRunning = false;
                }
                long stopTime = System.currentTimeMillis();
                long currentExerciseDurationSeconds = (stopTime - startTime) / 1000;
                minutesMain = currentExerciseDurationSeconds / 60;
                secondsMain = currentExerciseDurationSeconds % 60;
            }
        });
        // Resuming goes through resumeExerciseAgain, which rebuilds the exercise timer from the
        // saved tick state.
        resumeMainExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickAllowed) {
                    clickAllowed = false;
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            clickAllowed = true;
                        }
                    }, 1000);
                    resumeExerciseAgain();
                }
            }
        });
        // Pauses the exercise and opens the info dialog, with a 2000 ms click guard. The exercise
        // stays paused after the dialog closes until resume is tapped.
        helpExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickAllowed) {
                    clickAllowed = false;
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            clickAllowed = true;
                        }
                    }, 2000);
                    if (exerciseTimer != null) {
                        exerciseTimer.cancel();
                        exerciseTimerRunning = false;
                    }

                    resumeMainExercise.setVisibility(View.VISIBLE);
                    pauseMainExercise.setVisibility(View.GONE);
                    exerciseInfo();
                }
            }
        });

        // Pauses the exercise and opens the rest-duration picker; the chosen value applies to
        // rests started later.
        restExerciseCounter.setOnClickListener(v -> {
            if (clickAllowed){
                clickAllowed = false;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        clickAllowed = true;
                    }
                }, 2000);
                if (exerciseTimer != null) {
                    exerciseTimer.cancel();
                    exerciseTimerRunning = false;
                }
                resumeMainExercise.setVisibility(View.VISIBLE);
                pauseMainExercise.setVisibility(View.GONE);
                showCyclesDialog();
            }
        });

        // Speaks the ready prompt once; later ready restarts from the play button do not repeat
        // it.
        if (sound_val == 1) {
            absWomenApplication.speak(getString(R.string.readytogospeak_speak));
        }
        try {
            // Starts the timer chain; everything after this call only builds the segment bars.
            readyToGoFun(readyToGoTimeMs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Maximum in whole seconds, so the default 12000 ms gives 12.
        timerProgress.setMax((int) (readyToGoTimeMs / 1000));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        );

        // Adds one horizontal segment bar per exercise, each with weight 1 so they share the width
        // equally. The view id is set to the index, which is how initWorkoutdata and the loop
        // below find a segment by position. A single LayoutParams object is shared by every bar.
        for (int i = 0; i < workoutDataList.size(); i++) {
            topProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            params.rightMargin = 2;
            params.leftMargin = 2;
            // The custom progress drawable is applied only on API levels below Lollipop; newer
            // levels keep the platform style.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable draw = getResources().getDrawable(R.drawable.launch_progressbar);
                topProgressBar.setProgressDrawable(draw);
            }
            topProgressBar.setPadding(0, 0, 0, 0);
            topProgressBar.setIndeterminate(false);
            topProgressBar.setLayoutParams(params);
            topProgressBar.setId(i);
            topProgressBar.setScaleY(2.5F);
            layoutprogress.addView(topProgressBar);
        }

        // Marks exercises finished in an earlier session by giving each earlier segment the same
        // maximum and progress, so each reads as full.
        for (int i = 0; i < excCounter; i++) {
            topProgressBar = layoutprogress.findViewById(i);
            topProgressBar.setMax(workoutDataList.get(excCounter).getImageIdList().length * workoutDataList.get(excCounter).getExcCycles());
            topProgressBar.setProgress(workoutDataList.get(excCounter).getImageIdList().length * workoutDataList.get(excCounter).getExcCycles());
        }
    }

    /**
     * Shows the current exercise's name and description and counts down timer milliseconds;
     * onFinish switches to the exercise layout and starts the exercise timer unless one is already
     * running. If the stored counter is past the end of the list, as after a finished day that
     * saved excCounter equal to the list size, the day restarts at index 0 with zero progress.
     * Each call, including resumes, also reloads the cross-promotion grid.
     */
    public void readyToGoFun(long timer) {
        String des;
        try {
            des = getResources().getString(workoutDataList.get(excCounter).getExcDescResId());
        } catch (IndexOutOfBoundsException ex) {
            excCounter = 0;
            progress = 0;
            des = getResources().getString(workoutDataList.get(excCounter).getExcDescResId());
        }
        excDescInReadyToGo.setText(des.concat("\n\n\n"));
        currentExerciseName = workoutDataList.get(excCounter).getExcName().replace("_", " ");
        excNameInReadyToGo.setText(currentExerciseName);
        readyToGoTimer = new CountDownTimer(timer, 1000) {
            @Override
            public void onTick(long l) {
                // The displayed second is (l - 1000) / 1000, so l = 4500 shows 3. At 3, 2 and 1
                // the number is also spoken when sound is on.
                timerProgress.setProgress(((int) l - 1000) / 1000);
                count.setText(String.valueOf(((int) l - 1000) / 1000));
                remaining_time_timer = l;
                if (((int) l - 1000) / 1000 < 4 && sound_val == 1) {
                    if (((int) l - 1000) / 1000 == 3) {
                        absWomenApplication.speak("3");
                    }
                    if (((int) l - 1000) / 1000 == 2) {
                        absWomenApplication.speak("2");
                    }
                    if (((int) l - 1000) / 1000 == 1) {
                        absWomenApplication.speak("1");
                    }
                }
            }

            @Override
            public void onFinish() {
                timerProgress.setProgress(0);
                readytogo_layout.setVisibility(View.GONE);
                main_exc_layout.setVisibility(View.VISIBLE);
                pauseMainExercise.setVisibility(View.VISIBLE);
                resumeMainExercise.setVisibility(View.GONE);
                exerciseTimeMs = calculateExTime(excCounter);
                // The exerciseTimerRunning check stops a second exercise timer from starting over
                // one that is already ticking.
                if (!exerciseTimerRunning)
                    mainExcTimer(exerciseTimeMs, mainExcCounter, exerciseProgressFraction);
            }
        }.start();
        loadCrossPromotion();
    }

    /**
     * Reads the cached JSON app list from the "user" preferences. The "crosspromo_rest" value "0",
     * which is also the default, blanks it so the list and its title are hidden. Otherwise it
     * parses the list with Gson, drops this app's own entry and shows a grid of 4 columns on
     * tablets or 3 elsewhere.
     */
    private void loadCrossPromotion() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view_crosspromtion);
        Toolbar adTitle = findViewById(R.id.toolbarrest);
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("json_string_appsList", "");
        String crossPromo = msharedPreferences.getString("crosspromo_rest", "0");
        switch (crossPromo) {
            case "0":
                json = "";
                break;
        }
        if (json.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            adTitle.setVisibility(View.GONE);
        }
        if (!json.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            adTitle.setVisibility(View.VISIBLE);
            Type type = new TypeToken<List<AppsList>>() {
            }.getType();
            arrPackageData = gson.fromJson(json, type);
            RemoveExistingAppsListPkgName(arrPackageData);
            GridLayoutManager gridLayoutManager;
            if (getResources().getBoolean(R.bool.isTablet))
                gridLayoutManager = new GridLayoutManager(this, 4);
            else
                gridLayoutManager = new GridLayoutManager(this, 3);
            FirstScreenCrossPromoAdapter crossPromoAdapter = new FirstScreenCrossPromoAdapter(this, arrPackageData);
            recyclerView.setAdapter(crossPromoAdapter);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * Derives exercise length in milliseconds. A multi-frame exercise runs one second per frame
     * per cycle, and a single-frame exercise counts cycles as seconds; both add one second.
     * Examples: 2 frames and 10 cycles give (2 * 10 + 1) * 1000 = 21000, and 1 frame with 30
     * cycles gives 31000. The parameter shadows the field.
     */
    public long calculateExTime(int excCounter) {
        long returnTime;
        if (workoutDataList.get(excCounter).getImageIdList().length > 1)
            returnTime = (workoutDataList.get(excCounter).getImageIdList().length * workoutDataList.get(excCounter).getExcCycles() + 1) * 1000;
        else
            returnTime = (workoutDataList.get(excCounter).getExcCycles() + 1) * 1000;
        return returnTime;
    }

    /**
     * Shows the upcoming exercise, which is at excCounter because mainExcTimer's onFinish has
     * already advanced it, with its looping preview animation, then counts down time milliseconds.
     * onFinish hides the rest screen, refreshes the native ad and starts that exercise. An
     * out-of-range index leaves the preview unchanged and only logs.
     */
    public void startRestTimer(long time) {
        try {
            currentExerciseName = workoutDataList.get(excCounter).getExcName().replace("_", " ");
            nextExerciseName.setText(currentExerciseName);
            if (workoutDataList.get(excCounter).getImageIdList().length > 1)
                nextExerciseCycles.setText("x".concat(String.valueOf(workoutDataList.get(excCounter).getExcCycles())));
            else
                nextExerciseCycles.setText(String.valueOf(workoutDataList.get(excCounter).getExcCycles()).concat(" Sec"));
            nextExerciseSection = new MultiStateAnimation.SectionBuilder("loading_" + excCounter);
            for (int i : workoutDataList.get(excCounter).getImageIdList()) {
                nextExerciseSection.addFrame(i);
            }
            ImageView img = findViewById(R.id.nextExercisAnimation);
            nextExerciseSection.setOneshot(false).setFrameDuration(1000);
            nextExerciseAnimation = new MultiStateAnimation.Builder(img)
                    .addSection(nextExerciseSection)
                    .build(this);
            nextExerciseAnimation.transitionNow("loading_" + excCounter);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        // The maximum always comes from the full restTimeMs, so a resumed rest starts partway
        // along the bar.
        restTimerprogress.setMax((int) (restTimeMs / 1000));
        restTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                // Each tick re-enables the skip-rest button and marks the rest as running.
                restSkipped = false;
                restTimerRunning = true;
                restTimerprogress.setProgress(((int) l - 1000) / 1000);
                countRestTimer.setText(String.valueOf(((int) l - 1000) / 1000));
                remaining_time_timer = l;
                if (((int) l - 1000) / 1000 < 4 && sound_val == 1) {
                    if (((int) l - 1000) / 1000 == 3) {
                        absWomenApplication.speak("3");
                    }
                    if (((int) l - 1000) / 1000 == 2) {
                        absWomenApplication.speak("2");
                    }
                    if (((int) l - 1000) / 1000 == 1) {
                        absWomenApplication.speak("1");
                        // At the last counted second the start prompt is spoken right after "1".
                        absWomenApplication.speak(getString(R.string.start_speak));
                    }
                }
            }

            @Override
            public void onFinish() {
                restTimerRunning = false;
                // Resets the label to the full rest length so the next rest screen opens showing
                // it.
                countRestTimer.setText(String.valueOf(restTimeMs / 1000));
                if (!flag) {
                    if (!msharedPreferences.getBoolean("dialog_flag_custom", false)) {
                        displayNativeAd();
                    } else {
                        big_native_shimmer_rest.stopShimmer();
                        big_native_shimmer_rest.setVisibility(View.GONE);
                    }
                }
                restScreen.setVisibility(View.GONE);
                main_exc_layout.setVisibility(View.VISIBLE);
                pauseMainExercise.setVisibility(View.VISIBLE);
                resumeMainExercise.setVisibility(View.GONE);
                exerciseTimeMs = calculateExTime(excCounter);
                if (!exerciseTimerRunning)
                    mainExcTimer(exerciseTimeMs, mainExcCounter, exerciseProgressFraction);
            }
        }.start();
    }

    /**
     * Starts the exercise countdown for timer milliseconds. counter is the next cycle number to
     * display and excProgressf is the progress value to continue from. The anonymous timer keeps
     * its own copies and writes them back to mainExcCounter and exerciseProgressFraction on every
     * tick, which is what lets a pause rebuild this timer where it stopped.
     */
    private void mainExcTimer(long timer, int counter, float excProgressf) {
        try {
            initWorkoutdata(excCounter);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        restScreen.setVisibility(View.GONE);
        main_exc_layout.setVisibility(View.VISIBLE);

        exerciseTimer = new CountDownTimer(timer, 1000) {
            float progressValue = excProgressf;
            int cycleCount = counter;

            @Override
            public void onTick(long l) {
                exerciseTimerRunning = true;
                exerciseSkipped = false;

                try {
                    // For multi-frame exercises the cycle label advances once per animation loop,
                    // when the progress value is a multiple of the frame count. With 2 frames,
                    // value 1 shows 1, then values 2, 4 and 6 show 1, 2 and 3.
                    if (workoutDataList.get(excCounter).getImageIdList().length > 1) {
                        if (cycleCount <= workoutDataList.get(excCounter).getExcCycles()) {
                            if (progressValue == 1)
                                tvProgress.setText(String.valueOf(1));
                            else if (progressValue % workoutDataList.get(excCounter).getImageIdList().length == 0)
                                tvProgress.setText(String.valueOf(cycleCount++));
                        }
                    } else {
                        // Single-frame exercises show one more second on every tick.
                        if (cycleCount <= workoutDataList.get(excCounter).getExcCycles())
                            tvProgress.setText(String.valueOf(cycleCount++));
                    }
                    // Once the count passes the exercise's cycle total, the label stays at that
                    // total.
                    if (cycleCount == workoutDataList.get(excCounter).getExcCycles() + 1)
                        tvProgress.setText(String.valueOf(workoutDataList.get(excCounter).getExcCycles()));
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                // The main bar gets the value before the increment and the top segment gets the
                // value after it; the incremented value is what the next tick and any resume
                // continue from.
                progressbar.setProgress((int) progressValue++);
                topProgressBar.setProgress((int) progressValue);
                remaining_time_timer = l;
                mainExcCounter = cycleCount;
                exerciseProgressFraction = progressValue;
                if (sound_val == 1) {
                    absWomenApplication.playEarcon();
                }
            }

            // Moves to the next index. If exercises remain, it shows the rest screen, adds one
            // progress share and starts the rest unless one is already running. After the last
            // exercise it adds the final share, saves progress and the counter, and builds the
            // completion intent.
            @Override
            public void onFinish() {
                exerciseTimerRunning = false;
                progressbar.setProgress((int) progressValue++);
                topProgressBar.setProgress((int) exerciseTimeMs / 1000 - 1);
                excCounter++;
                // Shows the 1-based position of the upcoming exercise: finishing index 0 of 8
                // shows "2/8".
                nextExNumber.setText(getResources().getString(R.string.next) + " " + (excCounter + 1) + "/" + workoutDataList.size());
                if (excCounter < workoutDataList.size()) {
                    restScreen.setVisibility(View.VISIBLE);
                    main_exc_layout.setVisibility(View.GONE);
                    pauseRestTime.setVisibility(View.VISIBLE);
                    resumeRestTime.setVisibility(View.GONE);
                    progressbar.setMax(workoutDataList.get(excCounter).getExcCycles());
                    tvProgress.setText(String.valueOf(cycleCount++));
                    if (workoutData.getImageIdList().length > 1)
                        tvProgressMax.setText(String.valueOf(workoutDataList.get(excCounter).getExcCycles()));
                    else
                        tvProgressMax.setText(workoutDataList.get(excCounter).getExcCycles() + " Sec");
                    // Resets the timer's own cycle and progress copies, matching the field resets
                    // at the end of onFinish.
                    progressValue = 1;
                    cycleCount = 1;
                    if (!restTimerRunning) {
                        startRestTimer(restTimeMs);
                    }
                    if (sound_val == 1) {
                        absWomenApplication.speak(getString(R.string.takerestspeak));
                    }
                    if (!day.equals("Day 31"))
                        progress += 100.0 / workoutDataList.size();
                } else {
                    // Day 31 skips both the final progress share and the save here, and onStop
                    // then stores zero for it.
                    if (!day.equals("Day 31")) {
                        progress += 100.0 / workoutDataList.size();
                        dataBaseProgressUpdate(progress);
                    }

                    intent = new Intent(MainExerciseActivity.this, CompletionExcActivity.class);
                    assert getIntent().getExtras() != null;
                    intent.putExtra("day_number", getIntent().getExtras().getInt("day_value_number"));
                    intent.putExtra("day", day);
                    int excCount = workoutDataList.size();
                    int timeToHold, summation = 0;
                    // The total time passed on is the sum of each entry's seconds (frame count
                    // times cycles, as in calculateExTime) plus Constants.REST_TIME.
                    for (int i = 0; i < workoutDataList.size(); i++) {
                        // Example: entries with frames times cycles of 20 and 30 give a total of
                        // 50 + 2 * Constants.REST_TIME.
                        timeToHold = workoutDataList.get(i).getImageIdList().length * workoutDataList.get(i).getExcCycles() + Constants.REST_TIME;
                        summation = summation + timeToHold;
                    }
                    intent.putExtra("totalExc", excCount);
                    intent.putExtra("totalTime", summation);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("minutesMain", minutesMain);
                    intent.putExtra("secondsMain", secondsMain);
                    // Without a purchase, a loading dialog shows for 2000 ms and then the
                    // interstitial. Its dismiss or failed-to-show callback starts intent, so intent
                    // must be assigned before the ad is shown. Without a loaded ad the completion
                    // screen opens directly.
                    if (!flag && !msharedPreferences.getBoolean("dialog_flag_custom", false)) {
                        commonMethods.showLoadingAdDialog();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (interstitial != null) {
                                    interstitial.show(MainExerciseActivity.this);
                                } else {
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }, 2000);
                    } else {
                        startActivity(intent);
                        finish();
                    }
                }
                // Resets the carried cycle and progress values so the next exercise or
                // rest-to-exercise start begins at cycle 1.
                exerciseProgressFraction = 1;
                mainExcCounter = 1;
            }
        }.start();
    }

    /**
     * Starts a new exercise timer with 1000 ms less than the last reported tick, continuing from
     * the saved cycle and progress values. mainExcTimer runs initWorkoutdata again, so the top
     * segment briefly resets to 0 until the first tick restores it from the carried progress
     * value.
     */
    private void resumeExerciseAgain() {
        startTime = System.currentTimeMillis();
        pauseMainExercise.setVisibility(View.VISIBLE);
        resumeMainExercise.setVisibility(View.GONE);
        mainExcTimer(remaining_time_timer - 1000, mainExcCounter, exerciseProgressFraction);
    }

    /**
     * Shows a full-screen dialog with the current exercise's name and description. It reuses
     * exerciseSection from initWorkoutdata, so the dialog animates the same frames as the exercise
     * screen; any failure building the animation is caught and logged.
     */
    private void exerciseInfo() {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        try {
            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.activity_excinfodialog);
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        TextView excDialogName = dialog.findViewById(R.id.dialogexcName);
        ImageView animationDetail = dialog.findViewById(R.id.animation_exDetail);
        TextView description = dialog.findViewById(R.id.description_exDetail);
        excDialogName.setText(currentExerciseName);
        try {
            infoDialogAnimation = new MultiStateAnimation.Builder(animationDetail)
                    .addSection(exerciseSection)
                    .build(this);
            infoDialogAnimation.transitionNow("loading" + excCounter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        description.setText(workoutDataList.get(excCounter).getExcDescResId());
        dialog.show();
    }

    /**
     * Lets the user pick the rest length in seconds, starting from the stored preference. When the
     * installed versionCode is at least 10, the range is 5 to 60 and stored values above 60 show
     * as 60; if the version lookup fails, versionCode is 0 and the picker keeps its own limits.
     * Only the button applies the choice, recomputing restTimeMs with the 2000 ms margin and
     * saving it, so the new length affects rests started from restTimeMs, not a resumed rest.
     */
    public void showCyclesDialog() {
        final Dialog dialog = new Dialog(context, R.style.AppTheme);

        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.activity_customdialog_cycles);
        dialog.setCancelable(true);
        NumberPicker picker = dialog.findViewById(R.id.countdownNumberPicker);

        rest_time_shared_pref = preferences.getInt("resttime", 25);
        Log.e("TAG", "in dialog rest_time_shared_pref: "+ rest_time_shared_pref);
        picker.setValue(rest_time_shared_pref);

        int versionCode;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
            e.printStackTrace();
        }

        if (versionCode >= 10) {
            picker.setMin(5);
            picker.setMax(60);
            if (rest_time_shared_pref > 60) {
                picker.setValue(60);
            }
        }

        picker.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void valueChanged(int value, ActionEnum action) {
                // Only the field changes here; closing the dialog without the button leaves
                // restTimeMs and the stored preference as they were.
                rest_time_shared_pref = value;
                Log.e("TAG", "mainexc rest_time_shared_pref: "+rest_time_shared_pref );
            }
        });

        Button calculate = dialog.findViewById(R.id.calculate);
        calculate.setOnClickListener(view -> {
            restTimeMs = (long) rest_time_shared_pref * 1000 + 2000;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("resttime", rest_time_shared_pref);
            editor.apply();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Cancels whichever timers exist and clears their running flags, so later onFinish or resume
     * paths may start fresh timers. Exceptions are logged and not rethrown.
     */
    public void cancelTimers() {
        try {
            if (readyToGoTimer != null)
                readyToGoTimer.cancel();
            if (exerciseTimer != null) {
                exerciseTimer.cancel();
                exerciseTimerRunning = false;
            }
            if (restTimer != null) {
                restTimer.cancel();
                restTimerRunning = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exit confirmation. dialogAdLoaded comes from refreshAd_dialog in onBackPressed and decides
     * whether the dialog's native ad is displayed.
     */
    private void exitConfirmDialog(boolean dialogAdLoaded) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.exit_confirm_addialog_layout);

        LinearLayout adContainer = dialog.findViewById(R.id.layoutContainer_dialog);

        // The ad container is shown only without a purchase or custom-dialog flag, and it is
        // filled only when refreshAd_dialog reported a loaded ad.
        if (!flag && !msharedPreferences.getBoolean("dialog_flag_custom",false)) {
            adContainer.setVisibility(View.VISIBLE);
            if (dialogAdLoaded) {
                dialogAdmobAds.displayAdmobAdOnLoad_Dialog(adContainer);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }

        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView yesBtn = dialog.findViewById(R.id.btnYes);
        yesBtn.setOnClickListener(v -> {
            // Stops all timers before leaving so no tick or onFinish runs after the activity
            // finishes.
            cancelTimers();
            try {
                dialog.dismiss();
                // On exit, the back-press interstitial is shown after the 2000 ms loading dialog
                // when allowed. Its dismiss or failed-to-show callback finishes the activity;
                // without a loaded ad the activity finishes at once.
                if (!flag && !msharedPreferences.getBoolean("dialog_flag_custom",false) && msharedPreferences.getString("inter_backpress_practice", "1").equals("1")) {
                    commonMethods.showLoadingAdDialog();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (mInterstitialAdAtBackPress != null) {
                                mInterstitialAdAtBackPress.show(MainExerciseActivity.this);
                            } else {
                                finish();
                            }
                        }
                    }, 2000);
                } else {
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        TextView noBtn = dialog.findViewById(R.id.btnNo);
        // "No" only closes the dialog. The back press cancelled nothing, so the timers keep
        // running behind it.
        noBtn.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Back never leaves the screen directly because super is not called; every press creates a new
     * dialog ad loader and opens the exit confirmation with its result.
     */
    @Override
    public void onBackPressed() {
        dialogAdmobAds = new AdmobAds(context, Constants.ADMOB_AD_UNIT_SINGLE_EXE_COMPLETED_AD_ID);
        boolean flagAd = dialogAdmobAds.refreshAd_dialog();
        exitConfirmDialog(flagAd);
    }

    /**
     * Stops the three frame animations and drops the ad and database references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exerciseAnimation != null)
            exerciseAnimation.clearAnimation();
        if (nextExerciseAnimation != null)
            nextExerciseAnimation.clearAnimation();
        if (infoDialogAnimation != null)
            infoDialogAnimation.clearAnimation();
        if (mInterstitialAdAtBackPress != null) {
            mInterstitialAdAtBackPress = null;
        }
        if (interstitial != null) {
            interstitial = null;
        }
        if (databaseOperations != null) {
            databaseOperations = null;
        }
    }

    /**
     * Saves the percentage as a float together with excCounter for the day, in the
     * normal/challenge tables or the in-app tables. The saved counter is what onCreate resumes
     * from on the next launch.
     */
    public void dataBaseProgressUpdate(double progress) {
        if (moduleType.equals("normal") || moduleType.equals("challenge")) {
            databaseOperations.insertExcDayData(day, (float) progress);
            databaseOperations.insertExcCounter(day, excCounter);
        } else {
            databaseOperations.insertExcDayDataInapp(day, (float) progress);
            databaseOperations.insertExcCounterInapp(day, excCounter);
        }
    }

    /**
     * Cancels all timers and sets every control to its paused state, so the workout waits for a
     * manual resume. remaining_time_timer keeps the last tick for that resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimers();
        // Keeps the play/pause click parity and playPaused matching the play icon set below.
        if (!playPaused) {
            // Moves the click count back one so the next play/pause click lands on the odd branch
            // and resumes the ready countdown.
            playPauseClicks--;
            playPaused = true;
        }
        playPause.setImageResource(R.drawable.play_icon);
        resumeMainExercise.setVisibility(View.VISIBLE);
        pauseMainExercise.setVisibility(View.GONE);
        resumeRestTime.setVisibility(View.VISIBLE);
        pauseRestTime.setVisibility(View.GONE);
    }

    /**
     * Runs on every stop, including backgrounding and after completion. Normal and challenge days
     * other than Day 31 keep their progress and counter; Day 31 and every other module reset to 0
     * so they never resume partway.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (moduleType.equals("normal") || moduleType.equals("challenge")) {
            if (!day.equals("Day 31"))
                dataBaseProgressUpdate(progress);
            else {
                databaseOperations.insertExcDayData(day, (float) 0.0);
                databaseOperations.insertExcCounter(day, 0);
            }

        } else {
            databaseOperations.insertExcDayDataInapp(day, (float) 0.0);
            databaseOperations.insertExcCounterInapp(day, 0);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Pausing measures elapsed exercise time from this value until resumeExerciseAgain sets it
        // again.
        startTime = System.currentTimeMillis();
        if (absWomenApplication == null)
            absWomenApplication = AbsWomenApplication.getInstance();
    }

    /**
     * Loads the completion interstitial. Dismissing it, or its failing to show, opens the
     * completion screen through intent and finishes this activity.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000001", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // interstitial stays null until this load succeeds, and the completion
                        // handler then opens the completion screen directly.
                        interstitial = interstitialAd;
                        interstitial.setOnPaidEventListener(adValue -> {
                            commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000001");
                            commonMethods.Daily_Ads_Revenue(adValue);
                        });
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitial = null;
                                // INTER_AD_SHOWN is a shared flag that stays true only while an
                                // interstitial is on screen.
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                                // intent is non-null here only because the ad is shown from the
                                // completion path, which builds intent before showing it.
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitial = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AppUtils.INTER_AD_SHOWN = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        // A failed load leaves interstitial null, so the completion handler falls
                        // back to opening the completion screen without an ad.
                        interstitial = null;
                        AppUtils.INTER_AD_SHOWN = false;
                        commonMethods.dismissloadingAdDialog();
                    }
                });
    }

    /**
     * Loads the interstitial shown on confirmed exit. Dismissing it, or its failing to show,
     * finishes the activity.
     */
    private void setAdmodAdsBackPress() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000002", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The exit dialog's "Yes" handler shows this ad only when it is non-null;
                        // otherwise it finishes at once.
                        mInterstitialAdAtBackPress = interstitialAd;
                        mInterstitialAdAtBackPress.setOnPaidEventListener(adValue -> {
                            commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000002");
                            commonMethods.Daily_Ads_Revenue(adValue);
                        });
                        mInterstitialAdAtBackPress.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAdAtBackPress = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAdAtBackPress = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AppUtils.INTER_AD_SHOWN = true;

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        // A failed load leaves the field null, so the exit path finishes without
                        // an ad.
                        mInterstitialAdAtBackPress = null;
                        AppUtils.INTER_AD_SHOWN = false;
                        commonMethods.dismissloadingAdDialog();
                    }
                });
    }

    /**
     * Creates a fresh native ad loader for the rest-screen container and refreshes it with the
     * shimmer placeholder; it is called in onCreate and at the end of each rest.
     */
    public void displayNativeAd() {
        LinearLayout adContainer = findViewById(R.id.nativeAdContainerrest);
        adContainer.setBackgroundResource(0);
        admobAdsObject = new AdmobAds(context, adContainer, Constants.ADMOB_AD_UNIT_SINGLE_EXE_COMPLETED_AD_ID);
        admobAdsObject.refreshAd(big_native_shimmer_rest);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The toolbar home action finishes immediately, without the exit confirmation or an
        // interstitial, and the timers are cancelled by onPause.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
