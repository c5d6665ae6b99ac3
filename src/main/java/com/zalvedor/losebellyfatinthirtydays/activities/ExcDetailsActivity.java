/*
 * Shows one exercise as a looping frame animation with its description and a number picker for its
 * count, and saves the picked count for that day before the screen closes. onCreate reads the
 * intent extras, builds the animation, toolbar, native ad block and picker, and the picker
 * listener keeps editCycle and edited_value current. Back and toolbar navigation both run
 * cycleUpadation, which merges editCycle into the day's stored JSON map and writes it back. The
 * "module" preference picks both the database table and the default-count arrays. The "purchased"
 * and "dialog_flag_custom" preferences gate ads: when both are false, an interstitial is preloaded
 * and showAd waits two seconds on exit to show it.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getkeepsafe.android.multistateanimation.MultiStateAnimation;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.utils.AdmobAds;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.zalvedor.losebellyfatinthirtydays.utils.Constants;
import com.travijuu.numberpicker.library.NumberPicker;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcDetailsActivity extends AppCompatActivity {

    /**
     * Frame drawable ids for the animation, from the "framesIdArray" extra; fewer than two frames
     * makes the count mean seconds instead of cycles, both for the label and for the save toast.
     */
    private int[] imageIdArray;
    private String excName;
    private String day;

    private int excNameDescResId;
    private MultiStateAnimation animation;
    private ShimmerFrameLayout big_native_shimmer_lang;

    public CommonMethods commonMethods;
    private Context context;
    /**
     * One-based day number parsed from the digits of day; createJsonArray subtracts one to index
     * the default-count arrays, so it must fall within the chosen array's length.
     */
    private int Day_value;
    private SharedPreferences msharedPreferences;
    /**
     * Index of this exercise within the day's list; createJsonArray stores editCycle under this
     * index as a string key.
     */
    private int exercise_pos;
    private DatabaseOperations databaseOperations;
    /**
     * Count passed in by the caller; it seeds both the picker and editCycle.
     */
    private int noExcCycle;
    private MultiStateAnimation.SectionBuilder exerciseSection;
    private int editCycle;
    public String module;
    private NumberPicker numberPicker;
    private TextView textCycle, textViewExcDescription;
    private InterstitialAd interstitial;
    /**
     * Default-count array resources for modules other than "normal" and "challenge", indexed by
     * Day_value - 1, so only day values 1 to 6 are covered.
     */
    static final int[] inapp_cycles = {R.array.Demo, R.array.Demo1, R.array.Demo2, R.array.Demo3, R.array.Demo4,
            R.array.Demo5};

    /**
     * Default-count array resources for the "normal" and "challenge" modules, indexed by Day_value
     * - 1; the 31 entries cover day values 1 to 31, and the last entry is the challenge array.
     */
    static final int[] allDays_cycles = {R.array.day1_cycles, R.array.day2_cycles, R.array.day3_cycles, R.array.day3_cycles,
            R.array.day5_cycles, R.array.day6_cycles, R.array.day7_cycles, R.array.day3_cycles, R.array.day9_cycles,
            R.array.day10_cycles, R.array.day11_cycles, R.array.day3_cycles, R.array.day13_cycles, R.array.day14_cycles,
            R.array.day15_cycles, R.array.day3_cycles, R.array.day17_cycles, R.array.day18_cycles,
            R.array.day19_cycles, R.array.day3_cycles, R.array.day21_cycles, R.array.day22_cycles,
            R.array.day23_cycles, R.array.day3_cycles, R.array.day25_cycles, R.array.day26_cycles,
            R.array.day27_cycles, R.array.day3_cycles, R.array.day29_cycles, R.array.day30_cycles,
            R.array.challengearray_cycles};

    /**
     * Set by the picker listener and cleared after each save; it only decides whether a toast
     * confirms the save.
     */
    private boolean edited_value = false;

    /**
     * Returns the full per-day JSON object by walking the day's default counts: the edited index
     * gets editCycle, any other index keeps its stored value if present, else its default.
     * Example: defaults [10, 12, 15], stored {"0":20}, exercise_pos 2 and editCycle 30 give
     * {"0":20,"1":12,"2":30}.
     */
    private String createJsonArray(String prefsString) {

        JSONObject storedCycles = null;
        // A null or unparsable prefsString leaves storedCycles null, so every index other than
        // exercise_pos falls back to its default.
        if (prefsString != null) {
            try {
                storedCycles = new JSONObject(prefsString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int[] defaultCycles;
        // module is read in onCreate, before the back press or toolbar click that leads here.
        if (module.equals("normal") || module.equals("challenge")) {
            defaultCycles = getResources().getIntArray(allDays_cycles[Day_value - 1]);
        } else
            defaultCycles = getResources().getIntArray(inapp_cycles[Day_value - 1]);

        JSONObject cycles = new JSONObject();

        int i = 0;
        // Keys are the indexes 0 to defaultCycles.length - 1 as strings; stored keys outside this
        // range are not copied into the result.
        for (int defaultCycle : defaultCycles) {
            try {

                // If exercise_pos is not below defaultCycles.length, editCycle is never written.
                if (exercise_pos == i)
                    cycles.put(String.valueOf(exercise_pos), editCycle);
                else if (storedCycles != null && storedCycles.has(String.valueOf(i)))
                    cycles.put(String.valueOf(i), storedCycles.getInt(String.valueOf(i)));
                else
                    cycles.put(String.valueOf(i), defaultCycle);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            i++;
        }

        return cycles.toString();
    }

    /**
     * Saves the count and then leaves, either at once or through showAd; it is the only exit path
     * this activity sets up for back and toolbar navigation.
     */
    private void cycleUpadation() {
        Log.e("TAG", "exc details purchased: " + msharedPreferences.getBoolean("purchased", false));
        Log.e("TAG", "exc details dialog_flag_custom: " + msharedPreferences.getBoolean("dialog_flag_custom", false));

        if (module.equals("normal") || module.equals("challenge")) {
            // Read, merge, write back: the whole day object is rewritten, not only this exercise's
            // key, and it is written even when the picker was not touched.
            String storedCycles = databaseOperations.getDayExcCycles(day);
            String cyclesJson = createJsonArray(storedCycles);
            databaseOperations.insertExcCycles(day, cyclesJson);
        } else {
            String storedCycles = databaseOperations.getDayExcCyclesInapp(day);
            String cyclesJson = createJsonArray(storedCycles);
            databaseOperations.insertExcCyclesInapp(day, cyclesJson);
        }

        if (edited_value) {
            if (imageIdArray.length > 1)
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.exc_cycles_update),
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.exc_seconds_update),
                        Toast.LENGTH_SHORT).show();
        }

        // Cleared so a second call, such as another back press during showAd's two-second wait,
        // saves again without a second toast.
        edited_value = false;

        // Same preference test as in onCreate; when it holds, showAd decides how to close,
        // otherwise the screen closes at once.
        if (!msharedPreferences.getBoolean("purchased", false) && !msharedPreferences.getBoolean("dialog_flag_custom", false)) {
            showAd();
        } else
            finish();
    }
    /**
     * Must run before settingAnimation and before excName is used, since both read fields set
     * here.
     */
    private void gettingData() {

        Bundle bundle = getIntent().getExtras();
        imageIdArray = bundle.getIntArray("framesIdArray");
        excName = bundle.getString("excName");
        excNameDescResId = bundle.getInt("excNameDescResId");
        noExcCycle = bundle.getInt("excCycle");
        day = bundle.getString("day", "");
        String dayDigits = day.replaceAll("[^0-9]", "");
        // Example: a day of "day12" keeps "12" and gives 12; a day with no digits makes parseInt
        // throw.
        Day_value = Integer.parseInt(dayDigits);
        exercise_pos = bundle.getInt("excPosition");

    }

    private void initUI() {
        context = this;
        // The section name must match the one passed to transitionNow in settingAnimation.
        exerciseSection = new MultiStateAnimation.SectionBuilder("loading");
        textViewExcDescription = findViewById(R.id.description_exDetail);
        textCycle = findViewById(R.id.text_cycles);
        big_native_shimmer_lang = findViewById(R.id.big_native_shimmer_lang);

        databaseOperations = new DatabaseOperations(this);

    }

    @Override
    public void onBackPressed() {
        // super is not called; cycleUpadation closes the activity with finish, either directly or
        // after the interstitial.
        cycleUpadation();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonMethods = new CommonMethods(this);
        commonMethods.settingWindowFeature(this);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.exc_details_layout);

        initUI();
        // Read before any save, since cycleUpadation and createJsonArray branch on it.
        module = msharedPreferences.getString("module", "normal");


        Log.e("TAG", "exc deta: " + msharedPreferences.getBoolean("dialog_flag_custom", false));
        // Preload only for free users with the remote "inter_backpress_details" switch at "1", the
        // same switch showAd checks before waiting for the ad.
        if (!msharedPreferences.getBoolean("purchased", false) && !msharedPreferences.getBoolean("dialog_flag_custom", false)) {
            if (msharedPreferences.getString("inter_backpress_details", "1").equals("1")) {
                setAdmodAds();
            }
        }

        gettingData();

        // settingAnimation needs exerciseSection from initUI and imageIdArray from gettingData,
        // hence this order.
        settingAnimation();

        // Example: "jumping_jacks" is shown as "jumping jacks".
        excName = excName.replace("_", " ");

        Toolbar toolbar = findViewById(R.id.exc_details_layout_mtoolbar);
        TextView title = toolbar.findViewById(R.id.exc_details_layout_toolbar_title);
        title.setText(excName);
        // Toolbar navigation takes the same save-then-leave path as the back key.
        toolbar.setNavigationOnClickListener(view -> cycleUpadation());

        textViewExcDescription.setText(excNameDescResId);

        final boolean purchaseValue = msharedPreferences.getBoolean("purchased", false);
        LinearLayout native_ad_container = findViewById(R.id.nativeAdContainer);
        if (!purchaseValue && !msharedPreferences.getBoolean("dialog_flag_custom", false)) {

            native_ad_container.setVisibility(View.VISIBLE);
            final AdmobAds nativeAdsModules = new AdmobAds(context, native_ad_container, Constants.ADMOB_AD_UNIT_EXE_IN_DETAIL_AD_ID);
            nativeAdsModules.refreshAd(big_native_shimmer_lang);

        } else {
            native_ad_container.setVisibility(View.GONE);
            big_native_shimmer_lang.stopShimmer();
            big_native_shimmer_lang.setVisibility(View.GONE);
        }

        //cycle label and number picker setting
        if (imageIdArray.length < 2) {
            textCycle.setText(getString(R.string.seconds));
        } else {
            textCycle.setText(getString(R.string.cycles));
        }

        numberPicker = findViewById(R.id.number_picker);
        // Picker range is 3 to 100.
        numberPicker.setMax(100);
        numberPicker.setMin(3);
        numberPicker.setValue(noExcCycle);

        // Starts equal to the passed count, so leaving without touching the picker writes the same
        // count back.
        editCycle = noExcCycle;

        numberPicker.setValueChangedListener((newVal, action) -> {
            editCycle = newVal;
            edited_value = true;
        });
    }

    /**
     * Loads an interstitial in the background; the callbacks set or clear interstitial, which
     * showAd checks after its delay.
     */
    private void setAdmodAds() {

        InterstitialAd.load(
                ExcDetailsActivity.this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        interstitial = interstitialAd;
                        interstitial.setOnPaidEventListener(adValue ->
                        {

                            commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                            commonMethods.Daily_Ads_Revenue(adValue);

                        });

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();

                                // AppUtils.INTER_AD_SHOWN is a shared static flag, true while this
                                // interstitial is on screen and set to false on each end path
                                // below.
                                AppUtils.INTER_AD_SHOWN = true;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();

                                // An interstitial can be shown only once, so the reference is
                                // dropped after it closes.
                                interstitial = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);

                                interstitial = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                                // The cycles are saved already; the exit completes as on
                                // dismissal.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // Leaving interstitial null makes showAd's delayed check close the screen
                        // without an ad.
                        interstitial = null;
                        AppUtils.INTER_AD_SHOWN = false;
                        commonMethods.dismissloadingAdDialog();
                    }
                });
    }

    /**
     * Builds one looping section from imageIdArray in order, each frame lasting 1000 ms; with four
     * frames one loop takes four seconds.
     */
    private void settingAnimation() {

        ImageView animation_exDetail = findViewById(R.id.animation_exDetail);
        for (int id : imageIdArray) {
            exerciseSection.addFrame(id);
        }
        exerciseSection.setOneshot(false);
        exerciseSection.setFrameDuration(1000);

        animation = new MultiStateAnimation.Builder(animation_exDetail)
                .addSection(exerciseSection)
                .build(ExcDetailsActivity.this);
        animation.transitionNow("loading");
    }
    /**
     * Waits 2000 ms behind a loading dialog to give the preloaded ad time to arrive, then shows it
     * or closes the screen.
     */
    private void showAd() {
        if (msharedPreferences.getString("inter_backpress_details", "1").equals("1")) {
            commonMethods.showLoadingAdDialog();

            // A Handler built without a Looper uses the current thread's, the main thread here, so
            // run executes on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interstitial != null) {
                        interstitial.show(ExcDetailsActivity.this);
                    } else {
                        commonMethods.dismissloadingAdDialog();
                        finish();
                    }
                }
            }, 2000);
        } else
            finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // animation is assigned only once settingAnimation has run.
        if (animation != null)
            animation.clearAnimation();
    }
}
