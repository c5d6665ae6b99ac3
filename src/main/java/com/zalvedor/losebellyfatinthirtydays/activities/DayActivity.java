/*
 * Shows the exercise list of one workout day and starts the exercise screen from it. onCreate
 * reads the "module" and "purchased" preferences and the launching intent's day label and number,
 * builds four maps from exercise display text to animation-frame arrays and description strings,
 * and may begin loading an interstitial ad. Each onResume rebuilds workoutDataList from the day's
 * string array, its default cycle counts and the cycle counts stored in the database, then binds
 * it to the RecyclerView. The start button packs that list, the day label, the day number and
 * stored progress into intentMainExerciseActivity. That intent is started directly, after the ad
 * closes, or from onResume once the "purchaseonResume" preference is true. Modules "normal" and
 * "challenge" index allDays by day_num, while any other module indexes inapp_days by day_num minus
 * one.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.zalvedor.losebellyfatinthirtydays.adapters.IndividualDayAdapter;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.evnonex.subscription.Subscription.Subscription;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared between the lifecycle methods, the start button handler and the ad
 * callbacks, so each must be set before the code that reads it runs.
 */
public class DayActivity extends AppCompatActivity {
    /**
     * Built only in the start button handler; the ad dismissal callback and the "purchaseonResume"
     * branch of onResume start whatever it holds at that moment.
     */
    private Intent intentMainExerciseActivity;
    private Toolbar mToolbar;
    private TextView mTitle;
    private DatabaseOperations databaseOperations;
    private RecyclerView recyclerAllDaysList;
    /**
     * Replaced on every onResume and serialized into the exercise intent by the start button, so
     * the exercise screen receives the list as it stood at the last resume.
     */
    private ArrayList<WorkoutData> workoutDataList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Keys are displayed exercise names (the text of string resources) and values are array
     * resource ids of animation frames, used on the "normal" and "challenge" path.
     */
    private HashMap<String, Integer> hashMapExcAnimResIds;
    /**
     * Same kind of keys as hashMapExcAnimResIds, valued with string resource ids of exercise
     * descriptions.
     */
    private HashMap<String, Integer> hashMapExcDescription;
    public CommonMethods commonMethods;
    public SharedPreferences preferences;
    private IndividualDayAdapter individualDayAdapter;
    /**
     * Label used as the database key for progress and cycle counts; it arrives in the intent, and
     * onCreate replaces it with "Day 31" for "challenge" and with "Day " plus day_num for
     * "advanced".
     */
    private String day;
    /**
     * buildNormalWorkoutList indexes this by day_num, in step with
     * ExcDetailsActivity.allDays_cycles; of its 37 entries, index 30 is challengearray and indexes
     * 31 to 36 hold the six extra workouts in the same order as inapp_days.
     */
    private int[] allDays = {R.array.day1, R.array.day2, R.array.day3, R.array.day3, R.array.day5
            , R.array.day6, R.array.day7, R.array.day3, R.array.day9, R.array.day10, R.array.day11,
            R.array.day3, R.array.day13, R.array.day14, R.array.day15, R.array.day3,
            R.array.day17, R.array.day18, R.array.day19, R.array.day3, R.array.day21, R.array.day22
            , R.array.day23, R.array.day3, R.array.day25, R.array.day26, R.array.day27,
            R.array.day3, R.array.day29, R.array.day30, R.array.challengearray, R.array.weightLossWorkout
            , R.array.PlankWorkout, R.array.Aerobics, R.array.ButtocksWorkout, R.array.weightGainWorkout
            , R.array.FatBurnWorkout};

    public View subscriptionView;
    public Dialog purchaseDialog; //subscription view
    /**
     * Created once in onCreate; it supplies the dialog's content view, runs closePurchase when the
     * dialog is dismissed and keeps the shown flag that onResume checks.
     */
    private Subscription subscriptionObj;

    private Button startExercise;
    /**
     * In-app counterparts of the two maps above, read only by buildInAppWorkoutList.
     */
    private HashMap<String, Integer> hashMapExcAnimResIdsinapp;
    private HashMap<String, Integer> hashMapExcDescriptioninapp;
    /**
     * Shown as the toolbar title when the module is "advanced".
     */
    private String inAppWorkoutName;
    /**
     * Read from preferences in onCreate, defaulting to "normal"; it decides the title, the day
     * label, which list builder runs and which branch the start button takes.
     */
    public String module;
    /**
     * Indexed by day_num minus one, so day_num 1 selects weightLossWorkout and day_num 6 selects
     * FatBurnWorkout; the order must match ExcDetailsActivity.inapp_cycles.
     */
    private int[] inapp_days = {R.array.weightLossWorkout, R.array.PlankWorkout, R.array.Aerobics,
            R.array.ButtocksWorkout, R.array.weightGainWorkout, R.array.FatBurnWorkout};
    /**
     * Overwritten by getIntentData before any use; if the extra is missing, Bundle.getInt yields
     * 0, not this initial -1.
     */
    private int day_num = -1;
    /**
     * Mirrors the "purchased" preference; when true no ad is loaded and the "normal" branch starts
     * the exercise screen at once.
     */
    private boolean flag = false;

    /**
     * Null until a load succeeds and set back to null after the ad is dismissed or fails to show;
     * the delayed click Runnable tests it to choose between showing the ad and starting the
     * exercise screen.
     */
    private InterstitialAd interstitial;
    /**
     * Built in onCreate only on the path that loads an ad, right before setAdmodAds uses it.
     */
    private AdRequest adRequest;

    /**
     * Maps each in-app exercise's display text to its description string id. Keys are display
     * text, so two string resources with equal text would share one entry with the later put
     * winning, and a workout name matching no key gives null.
     */
    private void getExcDescriptioninapp() {
        hashMapExcDescriptioninapp = new HashMap<>();
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.full_plank), R.string.desc_full_plank);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.reverse_plank), R.string.desc_reverse_plank);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.raised_left_leg), R.string.desc_raised_left_leg);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.raised_right_leg), R.string.desc_raised_right_leg);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.side_left), R.string.desc_side_left);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.side_right), R.string.desc_side_right);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.left_hip_dips), R.string.desc_left_hip_dips);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.right_hip_dips), R.string.desc_right_hip_dips);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.lefthand_right_leg_raised), R.string.desc_lefthand_right_leg_raised);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.righthand_left_leg_raised), R.string.desc_righthand_left_leg_raised);


        // The aerobics and the remaining general exercises that follow share this one map with the
        // plank entries above.
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_bicycle_squat), R.string.desc_aerobics_bicycle_squat);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_jump_squat), R.string.desc_aerobics_jump_squat);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_waving_the_feet), R.string.desc_aerobics_waving_the_feet);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_forward_punch),
                R.string.desc_aerobics_forward_punch);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_jumping_lunge),
                R.string.desc_aerobics_jumping_lunge);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_forward_slant),
                R.string.desc_aerobics_forward_slant);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_legs_up),
                R.string.desc_aerobics_legs_up);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_side_punches),
                R.string.desc_aerobics_side_punches);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_bicycle_crunches),
                R.string.desc_aerobics_bicycle_crunches);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.aerobics_standing_trunk_twists),
                R.string.desc_aerobics_standing_trunk_twists);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.burpees), R.string.burpees_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.crunches), R.string.crunches_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.dips), R.string.dips_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.firehydrantleft), R.string.firehydrantleft_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.firehydrantright), R.string.firehydrantright_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.jumpingjacks), R.string.jumpingjacks_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.legliftright), R.string.legliftright_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.legliftleft), R.string.legliftleft_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.pushups), R.string.pushups_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.scissors), R.string.scissors_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.DONKEYKICKSLEFT), R.string.DONKEYKICKSLEFTDESCRIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.DONKEYKICKSRIGHT), R.string.DONKEYKICKSRIGHTDESCIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.SIDELYINGLEGLIFTRIGHT), R.string.SIDELYINGLEGLIFTRIGHTDESCRIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.SIDELYINGLEGLIFTLEFT), R.string.SIDELYINGLEGLIFTLEFTDESCRIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.LUNGES), R.string.LUNGESDESCRIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.MOUNTAINCLIMBER), R.string.MOUNTAINCLIMBERDESCRIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.FIREHYDRANTLEFT), R.string.FIREHYDRANTLEFTDESCRIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.FIREHYDRANTRIGHT), R.string.FIREHYDRANTRIGHTDESCRIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.BRIDGE), R.string.BRIDGEDESCRIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.BIRDDOG), R.string.BIRDDOGDESCRIPTION);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.plie_squats), R.string.desc_plie_squats);
        hashMapExcDescriptioninapp.put(getString(R.string.cross_arm_crunches), R.string.cross_arm_crunches_desc);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.wallpushups), R.string.desc_wall_pushups);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.butt_bridge), R.string.desc_butt_bridge);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.standing_bicycle_crunches), R.string.desc_standing_bicycle_crunches);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.heeltouch), R.string.desc_heeltouch);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.flutter_kicks), R.string.desc_flutter_kicks);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.adductor_strect_in_standing), R.string.desc_adductor_strect_in_standing);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.lunges_with_right_leg), R.string.desc_lunges_with_right_leg);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.lunges_with_left_leg), R.string.desc_lunges_with_left_leg);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.mountain_climber_feet_joined), R.string.desc_mountain_climber_feet_joined);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.inverted_board), R.string.desc_inverted_board);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.single_right_leg_glute_bridge), R.string.desc_single_right_leg_glute_bridge);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.single_left_leg_glute_bridge), R.string.desc_single_left_leg_glute_bridge);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.plank_jack), R.string.desc_plank_jack);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.step_up_onto_chair), R.string.desc_step_up_onto_chair);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.unstable_sit_ups), R.string.desc_unstable_sit_ups);
        hashMapExcDescriptioninapp.put(getResources().getString(R.string.bent_knee_push_up_with_clap), R.string.desc_bent_knee_push_up_with_clap);
    }

    /**
     * Reads the extras the launcher must supply; with no extras at all getExtras returns null and
     * the first getString throws. Must run before the title is set and before onResume, since both
     * use day and day_num.
     */
    private void getIntentData() {
        Intent i = getIntent();
        Bundle b = i.getExtras();
        day = b.getString("day");
        day_num = b.getInt("day_num");
        inAppWorkoutName = b.getString("name");
    }

    /**
     * Must run after setContentView because every lookup searches the inflated day_layout; the
     * layout manager is created once here and reattached on every onResume.
     */
    private void initView() {
        recyclerAllDaysList = findViewById(R.id.recyclerAllDaysList);
        startExercise = findViewById(R.id.buttonTwo);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mToolbar = findViewById(R.id.mtoolbar);
        mTitle = mToolbar.findViewById(R.id.mtoolbar_title);
        databaseOperations = new DatabaseOperations(this);
    }

    /**
     * Keyed by display text like the description map; some names map to arrays under other names,
     * for example mountain_climber_feet_joined to weightgain_mountain_climber, and the lowercase
     * and uppercase firehydrant strings select different frame sets.
     */
    private void mapAnimResIdsinapp() {
        hashMapExcAnimResIdsinapp = new HashMap<>();
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.burpees), R.array.burpees);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.crunches), R.array.crunches);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.dips), R.array.dips);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.firehydrantleft), R.array.fatfirehydrantleft);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.firehydrantright), R.array.fatfirehydrantright);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.jumpingjacks), R.array.jumpingjacks);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.legliftright), R.array.legliftright);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.legliftleft), R.array.legliftleft);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.pushups), R.array.pushups);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.scissors), R.array.scissors);

        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_bicycle_squat), R.array.aerobics_bicycle_squat);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_jump_squat), R.array.aerobics_jump_squat);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_waving_the_feet), R.array.aerobics_waving_the_feet);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_forward_punch), R.array.aerobics_forward_punch);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_jumping_lunge), R.array.aerobics_jumping_lunge);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_forward_slant), R.array.aerobics_forward_slant);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_legs_up), R.array.aerobics_legs_up);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_side_punches), R.array.aerobics_side_punches);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_bicycle_crunches), R.array.aerobics_bicycle_crunches);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.aerobics_standing_trunk_twists), R.array.aerobics_standing_trunk_twists);

        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.DONKEYKICKSLEFT), R.array.donkeykickleft);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.DONKEYKICKSRIGHT), R.array.donkeykickright);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.SIDELYINGLEGLIFTRIGHT), R.array.sidelyinglegliftright);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.SIDELYINGLEGLIFTLEFT), R.array.sidelyinglegliftleft);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.LUNGES), R.array.lunges);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.FIREHYDRANTLEFT), R.array.firehydrantleft);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.FIREHYDRANTRIGHT), R.array.firehydrantright);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.mountain_climber), R.array.mountain_climber);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.BRIDGE), R.array.bridge);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.BIRDDOG), R.array.birddog);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.full_plank), R.array.full_plank);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.reverse_plank), R.array.reverse_plank);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.raised_left_leg), R.array.raised_left_leg);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.raised_right_leg), R.array.raised_right_leg);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.side_left), R.array.side_left);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.side_right), R.array.side_right);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.left_hip_dips), R.array.left_hip_dips);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.right_hip_dips), R.array.right_hip_dips);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.lefthand_right_leg_raised), R.array.lefthand_right_leg_raised);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.righthand_left_leg_raised), R.array.righthand_left_leg_raised);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.plie_squats), R.array.plie_squats);
        hashMapExcAnimResIdsinapp.put(getString(R.string.cross_arm_crunches), R.array.cross_arm_crunches);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.wallpushups), R.array.wall_pushups);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.butt_bridge), R.array.butt_bridge);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.standing_bicycle_crunches), R.array.standing_bicycle_crunches);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.heeltouch), R.array.heeltouch);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.flutter_kicks), R.array.flutter_kicks);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.adductor_strect_in_standing), R.array.adductor_strect_in_standing);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.lunges_with_right_leg), R.array.lunges_with_right_leg);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.lunges_with_left_leg), R.array.lunges_with_left_leg);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.mountain_climber_feet_joined), R.array.weightgain_mountain_climber);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.inverted_board), R.array.inverted_board);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.single_right_leg_glute_bridge), R.array.single_right_leg_glute_bridge);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.single_left_leg_glute_bridge), R.array.single_left_leg_glute_bridge);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.plank_jack), R.array.plank_jack);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.step_up_onto_chair), R.array.step_up_onto_chair);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.unstable_sit_ups), R.array.unstable_sit_ups);
        hashMapExcAnimResIdsinapp.put(getResources().getString(R.string.bent_knee_push_up_with_clap), R.array.bent_knee_push_up_with_clap);
    }

    /**
     * Starts an asynchronous interstitial load whose callbacks fill or clear interstitial later.
     * The click handler looks at interstitial only once, after its 2000 ms delay, so a load that
     * completes after that moment is not used for that click.
     */
    private void setAdmodAds() {


        InterstitialAd.load(DayActivity.this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                super.onAdFailedToLoad(error);
                // On failure interstitial stays null, so the delayed click Runnable starts the
                // exercise screen without an ad; the loading dialog is closed in case it is
                // already on screen.
                Log.e("TAG", error.getMessage());
                interstitial = null;
                AppUtils.INTER_AD_SHOWN = false;
                commonMethods.dismissloadingAdDialog();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                // Stored so the delayed click Runnable can find it; both listeners are attached
                // here, before any show call can happen.
                interstitial = interstitialAd;
                Log.e("TAG", "day onAdLoaded");

                interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Each paid impression is passed to commonMethods twice, once together
                        // with the ad unit id and once for the daily revenue total.
                        commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");
                        commonMethods.Daily_Ads_Revenue(adValue);

                    }
                });
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // The exercise screen starts here, after the ad closes, because the click
                        // Runnable finishes this activity without starting it whenever an ad is
                        // shown. Clearing interstitial means a loaded ad is shown at most once.
                        interstitial = null;
                        AppUtils.INTER_AD_SHOWN = false;
                        startActivity(intentMainExerciseActivity);
                        finish();
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Clears the ad and the shown flag, closes the loading dialog and
                        // opens the exercise screen the ad would have opened on dismissal.
                        interstitial = null;
                        AppUtils.INTER_AD_SHOWN = false;
                        commonMethods.dismissloadingAdDialog();
                        startActivity(intentMainExerciseActivity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        AppUtils.INTER_AD_SHOWN = true;
                    }

                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the ad callbacks, the click handler and onResume all call into it.
        commonMethods = new CommonMethods(this);
        commonMethods.settingWindowFeature(this);
        // The default preferences hold every flag this screen reads: "module", "purchased",
        // "dialog_flag_custom" and "purchaseonResume".
        preferences = PreferenceManager.getDefaultSharedPreferences(DayActivity.this);
        setContentView(R.layout.day_layout);
        subscriptionObj = new Subscription(DayActivity.this);
        initView();
        // A value other than "normal", "challenge" or "advanced" leaves the title unset and day as
        // the intent sent it, and onResume then takes the in-app path.
        module = preferences.getString("module", "normal");
        flag = preferences.getBoolean("purchased", false);
        // The four maps must exist before onResume builds the list, and onResume always follows
        // onCreate.
        mapAnimResIds();
        mapAnimResIdsinapp();
        mapExcDescription();
        getExcDescriptioninapp();
        getIntentData();
        Log.e("TAG", "day act :" + preferences.getBoolean("dialog_flag_custom", false));
        // Ads are loaded only when neither "purchased" nor "dialog_flag_custom" is true; the
        // "normal" branch of the click handler repeats this exact test before it waits for an ad.
        if (!flag) {

            if (!preferences.getBoolean("dialog_flag_custom", false)) {
                adRequest = new AdRequest.Builder().build();
                setAdmodAds();
            }
        }

        if (module.equals("normal")) {
            // day_num counts from zero on this path, so day_num 4 shows the day string followed by
            // " 5".
            mTitle.setText(getString(R.string.day) + " " + (day_num + 1));
        } else if (module.equals("challenge")) {
            mTitle.setText(getString(R.string.challenge));
            // All challenge progress and cycles are stored under the label "Day 31", whatever
            // label the intent sent.
            day = "Day 31";
        } else if (module.equals("advanced")) {
            mTitle.setText(inAppWorkoutName);
            // The in-app label uses day_num unchanged, so day_num 3 gives "Day 3" while
            // buildInAppWorkoutList reads inapp_days[2].
            day = "Day " + day_num;
        }

        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // The intent is rebuilt on every click from the current day and workoutDataList; onResume
        // and the ad callback may start it later.
        startExercise.setOnClickListener(view -> {

            intentMainExerciseActivity = new Intent(DayActivity.this, MainExerciseActivity.class);
            intentMainExerciseActivity.putExtra("day", day);
            Bundle b = new Bundle();
            b.putSerializable("workoutDataList", workoutDataList);
            intentMainExerciseActivity.putExtras(b);
            // Both branches pass day_num; only the progress source differs, the normal table for
            // "normal" and "challenge" and the in-app table otherwise, each looked up by day.
            if (module.equals("normal") || module.equals("challenge")) {
                intentMainExerciseActivity.putExtra("day_value_number", day_num);
                intentMainExerciseActivity.putExtra("progress", databaseOperations.getExcDayProgress(day));
            } else {
                intentMainExerciseActivity.putExtra("day_value_number", day_num);
                intentMainExerciseActivity.putExtra("progress", databaseOperations.getExcDayProgressInapp(day));

            }


            // A module value matching none of the three cases starts nothing.
            switch (module) {
                case "normal":
                    if (!flag) {
                        if (!preferences.getBoolean("dialog_flag_custom", false)) {
                            // The loading dialog covers a fixed 2000 ms wait; after it, a loaded
                            // ad is shown, otherwise the exercise screen starts at once.
                            commonMethods.showLoadingAdDialog();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (interstitial != null) {
                                        interstitial.show(DayActivity.this);
                                    } else {

                                        startActivity(intentMainExerciseActivity);
                                    }
                                    // This activity closes the loading dialog and finishes in both
                                    // branches. When the ad is shown, the exercise screen is started
                                    // later, from onAdDismissedFullScreenContent.
                                    commonMethods.dismissloadingAdDialog();
                                    finish();


                                }
                            }, 2000);
                        } else {
                            // "dialog_flag_custom" set to true skips the ad entirely and starts
                            // the exercise screen.
                            startActivity(intentMainExerciseActivity);
                            finish();
                        }
                    } else {
                        // flag == true
                        startActivity(intentMainExerciseActivity);
                        finish();
                    }
                    break;
                case "challenge":
                    // With "dialog_flag_custom" false the exercise screen is not started here; a
                    // full-screen subscription dialog opens instead, and onResume starts the
                    // screen once "purchaseonResume" is true.
                    if (!preferences.getBoolean("dialog_flag_custom", false)) {

                        // A new dialog is made on each click; the platform requires
                        // requestWindowFeature to be called before setContentView.
                        purchaseDialog = new Dialog(DayActivity.this, R.style.AppTheme);
                        purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        purchaseDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        purchaseDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, //int width
                                WindowManager.LayoutParams.MATCH_PARENT);
                        subscriptionView = subscriptionObj.getView();
                        purchaseDialog.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        purchaseDialog.setContentView(subscriptionView);
                        // The subscription view's toolbar acts as the close control for the
                        // dialog.
                        Toolbar toolbar = subscriptionView.findViewById(R.id.toolbar_sub);
                        toolbar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "dismissdialog");
                                if (purchaseDialog != null && purchaseDialog.isShowing()) {
                                    purchaseDialog.dismiss();
                                }
                            }
                        });
                        // Every dismissal, whether from the toolbar, the back key or onResume,
                        // reaches this listener and calls closePurchase on the shared subscription
                        // object.
                        purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                Log.e("TAG", "close purchase");
                                if (subscriptionObj != null)
                                    subscriptionObj.closePurchase();
                            }
                        });
                        // Marks the dialog as shown so that onResume dismisses it before starting
                        // the exercise screen.
                        subscriptionObj.setPurchasedDialog(true);
                        purchaseDialog.show();

                    } else {
                        startActivity(intentMainExerciseActivity);
                        finish();
                    }
                    break;
                // Same flow as "challenge": the same full-screen subscription dialog, and the same
                // direct start when "dialog_flag_custom" is true.
                case "advanced":
                    if (!preferences.getBoolean("dialog_flag_custom", false)) {
                        purchaseDialog = new Dialog(DayActivity.this, R.style.AppTheme);
                        purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        purchaseDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        purchaseDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, //int width
                                WindowManager.LayoutParams.MATCH_PARENT);
                        subscriptionView = subscriptionObj.getView();
                        purchaseDialog.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        purchaseDialog.setContentView(subscriptionView);
                        Toolbar toolbar = subscriptionView.findViewById(R.id.toolbar_sub);
                        toolbar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "dismissdialog");
                                if (purchaseDialog != null && purchaseDialog.isShowing()) {
                                    purchaseDialog.dismiss();
                                }
                            }
                        });
                        purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                Log.e("TAG", "close purchase");
                                if (subscriptionObj != null)
                                    subscriptionObj.closePurchase();
                            }
                        });
                        subscriptionObj.setPurchasedDialog(true);
                        purchaseDialog.show();
                    } else {
                        startActivity(intentMainExerciseActivity);
                        finish();
                    }
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter drops the RecyclerView's reference to it and, through it, to this
        // activity, which the adapter was given.
        recyclerAllDaysList.setAdapter(null);
    }

    /**
     * Handles the home item by finishing, the same result as the toolbar's navigation click.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilding on every resume picks up cycle counts saved to the database while another screen
     * was in front.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Any exception while building, such as a name with no map entry or a day_num outside an
        // array, lands in the catch below.
        try {
            if (module.equals("normal") || module.equals("challenge")) {
                workoutDataList = buildNormalWorkoutList();
            } else {
                workoutDataList = buildInAppWorkoutList();
            }


            // A fresh adapter over the new list each time, built with the current day label.
            individualDayAdapter = new IndividualDayAdapter(DayActivity.this, day, workoutDataList);
            recyclerAllDaysList.setLayoutManager(linearLayoutManager);
            recyclerAllDaysList.setAdapter(individualDayAdapter);
            individualDayAdapter.notifyDataSetChanged();
            startExercise.setEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
            // Without a list there is no workout to start.
            startExercise.setEnabled(false);
        }

        // After the subscription dialog is dismissed and the exercise screen started, the flag is
        // cleared so the next resume does not start it again.
        if (preferences.getBoolean("purchaseonResume", false)) {
            if (subscriptionObj != null && subscriptionObj.isPurchasedDialogShown()) {
                Log.e("TAG", "subscriptionObj dismiss");
                if (purchaseDialog != null) {
                    purchaseDialog.dismiss();
                }
            }
            startActivity(intentMainExerciseActivity);
            finish();
            commonMethods.saveBoolean("purchaseonResume", false, DayActivity.this);
        }
    }

    /**
     * Description map for "normal" and "challenge" days; reverse_crunches and reverse_crunch are
     * separate keys with separate descriptions.
     */
    public void mapExcDescription() {
        hashMapExcDescription = new HashMap<>();
        hashMapExcDescription.put(getString(R.string.trunk_rotation), R.string.trunk_rotation_desc);
        hashMapExcDescription.put(getString(R.string.mountain_climber), R.string.mountain_climber_desc);
        hashMapExcDescription.put(getString(R.string.clapping_crunches), R.string.clapping_crunches_desc);
        hashMapExcDescription.put(getString(R.string.swimming_and_superman), R.string.swimming_and_superman_desc);
        hashMapExcDescription.put(getString(R.string.butt_bridge), R.string.butt_bridge_desc);
        hashMapExcDescription.put(getString(R.string.flutter_kicks), R.string.flutter_kicks_desc);
        hashMapExcDescription.put(getString(R.string.plank), R.string.plank_desc);
        hashMapExcDescription.put(getString(R.string.reverse_crunches), R.string.reverse_crunches_desc);
        hashMapExcDescription.put(getString(R.string.bent_leg_twist), R.string.bent_leg_twist_desc);
        hashMapExcDescription.put(getString(R.string.bicycle_crunches), R.string.bicycle_crunches_desc);

        hashMapExcDescription.put(getString(R.string.russian_twist), R.string.russian_twist_desc);
        hashMapExcDescription.put(getString(R.string.reclined_oblique_twist), R.string.reclined_oblique_twist_desc);
        hashMapExcDescription.put(getString(R.string.cross_arm_crunches), R.string.cross_arm_crunches_desc);
        hashMapExcDescription.put(getString(R.string.standing_bicycle), R.string.standing_bicycle_desc);
        hashMapExcDescription.put(getString(R.string.leg_drops), R.string.leg_drops_desc);


        hashMapExcDescription.put(getString(R.string.side_leg_rise_left), R.string.side_leg_rise_left_desc);
        hashMapExcDescription.put(getString(R.string.side_leg_rise_right), R.string.side_leg_rise_right_desc);
        hashMapExcDescription.put(getString(R.string.long_arm_crunches), R.string.long_arm_crunches_desc);
        hashMapExcDescription.put(getString(R.string.dead_bug), R.string.dead_bug_desc);
        hashMapExcDescription.put(getString(R.string.cross_body_mountain_climber), R.string.cross_body_mountain_climber_desc);
        hashMapExcDescription.put(getString(R.string.roll_up), R.string.roll_up_desc);
        hashMapExcDescription.put(getString(R.string.side_plank_hip_lift_left), R.string.Side_plank_hip_lift_left_desc);
        hashMapExcDescription.put(getString(R.string.side_plank_hip_lift_right), R.string.Side_plank_hip_lift_right_desc);
        hashMapExcDescription.put(getString(R.string.v_sits), R.string.V_sits_desc);
        hashMapExcDescription.put(getString(R.string.windshield_wipers), R.string.Windshield_wipers_desc);
        hashMapExcDescription.put(getString(R.string.reverse_crunch), R.string.reverse_crunches_descip);
    }

    /**
     * Frame map for "normal" and "challenge" days, filled with the same keys as mapExcDescription;
     * a name present in one map but not the other gives null on that lookup.
     */
    public void mapAnimResIds() {
        hashMapExcAnimResIds = new HashMap<>();
        hashMapExcAnimResIds.put(getString(R.string.trunk_rotation), R.array.trunk_rotation);
        hashMapExcAnimResIds.put(getString(R.string.mountain_climber), R.array.mountain_climber);
        hashMapExcAnimResIds.put(getString(R.string.clapping_crunches), R.array.clapping_crunches);
        hashMapExcAnimResIds.put(getString(R.string.swimming_and_superman), R.array.swimming_and_superman);
        hashMapExcAnimResIds.put(getString(R.string.butt_bridge), R.array.butt_bridge);
        hashMapExcAnimResIds.put(getString(R.string.flutter_kicks), R.array.flutter_kicks);
        hashMapExcAnimResIds.put(getString(R.string.plank), R.array.plank);
        hashMapExcAnimResIds.put(getString(R.string.reverse_crunches), R.array.reverse_crunches);
        hashMapExcAnimResIds.put(getString(R.string.bent_leg_twist), R.array.bent_leg_twist);
        hashMapExcAnimResIds.put(getString(R.string.bicycle_crunches), R.array.bicycle_crunches);
        hashMapExcAnimResIds.put(getString(R.string.russian_twist), R.array.russian_twist);
        hashMapExcAnimResIds.put(getString(R.string.reclined_oblique_twist), R.array.reclined_oblique_twist);
        hashMapExcAnimResIds.put(getString(R.string.cross_arm_crunches), R.array.cross_arm_crunches);
        hashMapExcAnimResIds.put(getString(R.string.standing_bicycle), R.array.standing_bicycle);
        hashMapExcAnimResIds.put(getString(R.string.leg_drops), R.array.leg_drops);
        hashMapExcAnimResIds.put(getString(R.string.side_leg_rise_left), R.array.side_leg_rise_left);
        hashMapExcAnimResIds.put(getString(R.string.side_leg_rise_right), R.array.side_leg_rise_right);
        hashMapExcAnimResIds.put(getString(R.string.long_arm_crunches), R.array.long_arm_crunches);
        hashMapExcAnimResIds.put(getString(R.string.dead_bug), R.array.dead_bug);
        hashMapExcAnimResIds.put(getString(R.string.cross_body_mountain_climber), R.array.cross_body_mountain_climber);
        hashMapExcAnimResIds.put(getString(R.string.roll_up), R.array.roll_up);
        hashMapExcAnimResIds.put(getString(R.string.side_plank_hip_lift_left), R.array.Side_plank_hip_lift_left);
        hashMapExcAnimResIds.put(getString(R.string.side_plank_hip_lift_right), R.array.Side_plank_hip_lift_right);
        hashMapExcAnimResIds.put(getString(R.string.v_sits), R.array.V_sits);
        hashMapExcAnimResIds.put(getString(R.string.windshield_wipers), R.array.Windshield_wipers);
        hashMapExcAnimResIds.put(getString(R.string.reverse_crunch), R.array.reverse_crunch);
    }

    /**
     * Builds one WorkoutData per exercise name of day day_num, with its frame ids, description id,
     * cycle count and position.
     */
    public ArrayList<WorkoutData> buildNormalWorkoutList() {

        ArrayList<WorkoutData> workoutDataArrayList = new ArrayList<>();

        // day_num picks both the names array and the default-cycles array, so day_num 0 reads
        // index 0 of each; more names than default counts throws ArrayIndexOutOfBoundsException at
        // excCyclesArray[i].
        String[] exerciseNames = getResources().getStringArray(allDays[day_num]);
        JSONObject exerciseCycles = null;
        // Cycle counts come back as a JSON object keyed by exercise position as a string, for
        // example {"0":20,"1":16,"2":12}. The array starts from the day's default counts, one per
        // exercise, and each stored key replaces its slot.
        String excCycles = databaseOperations.getDayExcCycles(day);
        int[] excCyclesArray = getResources().getIntArray(ExcDetailsActivity.allDays_cycles[day_num]);

        try {
            if (excCycles != null)
                exerciseCycles = new JSONObject(excCycles);

        } catch (JSONException e) {
            // Malformed stored JSON leaves exerciseCycles null, so every exercise keeps its
            // default count.
            e.printStackTrace();
        }

        for (int i = 0; i < exerciseNames.length; i++) {
            // Names from the day's string array are looked up by their displayed text, so each
            // entry must equal the text of a string registered in mapAnimResIds. An unmatched name
            // returns null and unboxing throws.
            TypedArray animFrames = getResources().obtainTypedArray(hashMapExcAnimResIds.get(exerciseNames[i]));
            int length = animFrames.length();
            int[] animArray = new int[length];

            WorkoutData workoutData = new WorkoutData();

            for (int j = 0; j < length; j++) {
                // Each frame entry yields its resource id, or -1 when the entry is not a resource
                // reference.
                int id = animFrames.getResourceId(j, -1);
                animArray[j] = id;
            }
            workoutData.setExcName(exerciseNames[i]);
            // Same name as the frame lookup, so the description comes from the normal description
            // map.
            workoutData.setExcDescResId(hashMapExcDescription.get(exerciseNames[i]));
            try {
                if (exerciseCycles != null) {
                    // Exercise i reads key String.valueOf(i), so position 2 reads "2". A missing
                    // key throws JSONException, which is logged and leaves that slot at its
                    // default.
                    excCyclesArray[i] = exerciseCycles.getInt(String.valueOf(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            workoutData.setExcCycles(excCyclesArray[i]);
            // The position equals the index used as the JSON key, so position 2 corresponds to key
            // "2".
            workoutData.setPosition(i);
            workoutData.setImageIdList(animArray);
            workoutDataArrayList.add(workoutData);

            // A TypedArray must be recycled once read. The frame ids are already copied into
            // animArray, so nothing reads animFrames after this.
            animFrames.recycle();
        }
        return workoutDataArrayList;
    }

    /**
     * In-app counterpart of buildNormalWorkoutList, reading inapp_days and the in-app database
     * cycles.
     */
    public ArrayList<WorkoutData> buildInAppWorkoutList() {

        ArrayList<WorkoutData> workoutDataArrayList = new ArrayList<>();

        // day_num must be 1 to 6 here; day_num 0 gives index -1, which throws and is caught in
        // onResume, leaving the start button disabled.
        String[] exerciseNames = getResources().getStringArray(inapp_days[day_num - 1]);
        JSONObject exerciseCycles = null;
        String excCycles = databaseOperations.getDayExcCyclesInapp(day);
        // Starts from the workout's default counts; stored keys replace them as in the normal list.
        int[] excCyclesArray = getResources().getIntArray(ExcDetailsActivity.inapp_cycles[day_num - 1]);

        try {
            if (excCycles != null) {
                exerciseCycles = new JSONObject(excCycles);
            }
        } catch (Exception e) {
            // A null or unparsable stored value leaves every exercise at its default count.
            e.printStackTrace();
        }

        for (int i = 0; i < exerciseNames.length; i++) {
            // An exercise name absent from the in-app frame map gives null, and unboxing it
            // throws.
            TypedArray animFrames = getResources().obtainTypedArray(hashMapExcAnimResIdsinapp.get(exerciseNames[i]));
            int length = animFrames.length();
            int[] animArray = new int[length];

            WorkoutData workoutData = new WorkoutData();

            for (int j = 0; j < length; j++) {
                int id = animFrames.getResourceId(j, -1);
                animArray[j] = id;
            }

            workoutData.setExcName(exerciseNames[i]);
            workoutData.setExcDescResId(hashMapExcDescriptioninapp.get(exerciseNames[i]));

            // Exercise i reads key String.valueOf(i); a missing key is logged and leaves the
            // default count in place.
            try {
                if (exerciseCycles != null)
                    excCyclesArray[i] = exerciseCycles.getInt(String.valueOf(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            workoutData.setExcCycles(excCyclesArray[i]);
            workoutData.setPosition(i);
            workoutData.setImageIdList(animArray);
            workoutDataArrayList.add(workoutData);

            // The frame ids are already copied into animArray, so the TypedArray can be recycled
            // here.
            animFrames.recycle();
        }
        return workoutDataArrayList;
    }
}
