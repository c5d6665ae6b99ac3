/*
 * Checks application-wide behaviour in Robolectric: the app-open ad shown when the launcher
 * returns to the foreground, the daily ad revenue kept in the TroasCache preference, and the
 * exercise player's spoken cues and tick earcons with sound on and off. Analytics events are read
 * back from log lines captured under the FirebaseAnalytics tag and matched by event name. Static
 * flags outlive a test, so @Before and @After set them to the values a fresh run and other tests
 * expect. The sound tests swap in EarconTextToSpeech through @Config and read speech from the last
 * TextToSpeech created.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.google.android.gms.ads.AdValue;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;
import com.zalvedor.losebellyfatinthirtydays.activities.MainExerciseActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.Spleshscreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AbsWomenApplicationTest {

    /** Records the earcons played; Robolectric's own TextToSpeech shadow has no engine to play them. */
    @Implements(TextToSpeech.class)
    public static class EarconTextToSpeech extends ShadowTextToSpeech {
        /**
         * Static, so it is shared by every TextToSpeech instance and across tests.
         */
        static final List<String> played = new ArrayList<>();

        @Implementation
        protected int playEarcon(String earcon, int queueMode, Bundle params, String utteranceId) {
            // Records the earcon and reports success without playing anything.
            played.add(earcon);
            return TextToSpeech.SUCCESS;
        }
    }

    @Before
    public void freshProcess() {
        // Statics outlive a test in Robolectric; a new process starts with these cleared.
        AbsWomenApplication.isHomeClicked = false;
        AppOpenAdImp.isShowingAd = false;
    }

    @After
    public void noInterstitialFlagLeftForOtherTests() {
        // The first test sets this false; it is put back to true after every test so that later
        // tests find it set.
        AppUtils.INTER_AD_SHOWN = true;
    }

    /**
     * The space after the event name stops a longer name with the same start, such as a
     * paid_ad_impression_x event, from matching paid_ad_impression.
     */
    private static List<String> analytics(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(item -> item.msg).filter(msg -> msg.startsWith(event + " "))
                .collect(Collectors.toList());
    }

    /**
     * Moves the main-looper clock forward by the given seconds, running every task that falls due
     * on the way.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void appOpenAdShowsWhenTheAppReturnsToTheForeground() {
        // getInstance must be the Robolectric application itself, the same one the activity below
        // gets.
        assertSame(RuntimeEnvironment.getApplication(), AbsWomenApplication.getInstance());
        AppUtils.INTER_AD_SHOWN = false; // no interstitial is on screen
        ActivityController<Spleshscreen> launcher = Robolectric.buildActivity(Spleshscreen.class).setup();
        assertSame(AbsWomenApplication.getInstance(), launcher.get().getApplication());
        shadowOf(Looper.getMainLooper()).idle(); // the app-open ad loads
        // On the first start, with no earlier trip to the background, no dialog has been shown.
        assertNull("no app-open ad on the first start", ShadowDialog.getLatestDialog());

        // Stopping and restarting the launcher is the return to the foreground; the loading dialog
        // shows at once and is gone one second later, by which time the ad's paid event has been
        // logged.
        launcher.pause().stop();
        launcher.start().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleFor(1);

        assertFalse(loading.isShowing());
        List<String> paid = analytics("paid_ad_impression");
        // Exactly one paid_ad_impression line, and it carries the value, currency, precision, ad
        // unit and network.
        assertEquals(1, paid.size());
        assertTrue(paid.get(0), paid.get(0).contains("value=0.001")
                && paid.get(0).contains("currency=USD") && paid.get(0).contains("precision=1")
                && paid.get(0).contains("adunitid=YOUR_APP_OPEN_AD_UNIT_ID")
                && paid.get(0).contains("network=Admob"));
        // The impression's value of 0.001 is also added to TroasCache, so the cache holds that
        // single value.
        assertEquals(0.001f, AbsWomenApplication.sharedPref.getFloat("TroasCache", 0), 1e-6);
    }

    @Test
    public void dailyAdsRevenueIsLoggedOnceTheSumReachesOneCent() {
        CommonMethods commonMethods = new CommonMethods(RuntimeEnvironment.getApplication());
        // Each call adds 0.0035: two calls sum to 0.007, under one cent, so nothing is logged; the
        // third reaches 0.0105, which is logged once, and the cache is reset.
        AdValue value = new AdValue(3500, "USD", 1);

        commonMethods.Daily_Ads_Revenue(value);
        commonMethods.Daily_Ads_Revenue(value);
        assertEquals(0.007f, AbsWomenApplication.sharedPref.getFloat("TroasCache", 0), 1e-6);
        assertTrue(analytics("Daily_Ads_Revenue").isEmpty());

        commonMethods.Daily_Ads_Revenue(value);
        List<String> logged = analytics("Daily_Ads_Revenue");
        assertEquals(1, logged.size());
        Matcher logValue = Pattern.compile("value=([0-9.]+), currency=USD").matcher(logged.get(0));
        assertTrue(logged.get(0), logValue.find());
        assertEquals(0.0105, Double.parseDouble(logValue.group(1)), 1e-6);
        // Read with a default of -1 and no tolerance, so exactly 0 must have been stored rather
        // than the key removed.
        assertEquals(0f, AbsWomenApplication.sharedPref.getFloat("TroasCache", -1), 0);
    }

    /** Starts the player with one exercise, as DayActivity's start button hands it over. */
    private static MainExerciseActivity startWorkout() {
        // Empties the static earcon record so that only this player's earcons are counted.
        EarconTextToSpeech.played.clear();
        WorkoutData exercise = new WorkoutData();
        exercise.setExcName("Test_Exercise");
        exercise.setExcDescResId(R.string.app_name);
        exercise.setImageIdList(new int[]{R.drawable.splash_logo, R.drawable.splash_logo});
        exercise.setExcCycles(5);
        // The exercise list is wrapped in an ArrayList because putExtra takes it as a
        // Serializable, and a List from List.of is not typed as one.
        Intent workout = new Intent(RuntimeEnvironment.getApplication(), MainExerciseActivity.class)
                .putExtra("day", "Day 1").putExtra("day_value_number", 0)
                .putExtra("workoutDataList", new ArrayList<>(List.of(exercise)));
        MainExerciseActivity player = Robolectric.buildActivity(MainExerciseActivity.class, workout).setup().get();
        idleFor(15); // the ready countdown (10 s + 2 s), then the first seconds of the exercise
        return player;
    }

    private static List<String> spoken() {
        // Reads what the most recently created TextToSpeech spoke, in the order speak was called;
        // it fails if none was created.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    @Test
    @Config(shadows = EarconTextToSpeech.class)
    public void workoutSpeaksItsCuesAndTicksWhenSoundIsOn() {
        MainExerciseActivity player = startWorkout();

        // First the ready prompt, then the countdown "3", "2", "1" as entries 1 to 3.
        assertEquals(player.getString(R.string.readytogospeak_speak), spoken().get(0));
        assertEquals(List.of("3", "2", "1"), spoken().subList(1, 4));
        // Cues queue: "Start" follows "1" in the same tick and must not cut it off.
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getQueueMode());
        // At least one earcon was played in the first seconds, and every one was the tick.
        assertFalse(EarconTextToSpeech.played.isEmpty());
        assertTrue(EarconTextToSpeech.played.stream().allMatch("[tick]"::equals));
    }

    @Test
    @Config(shadows = EarconTextToSpeech.class)
    public void workoutIsSilentWhenSoundIsOff() {
        Context app = RuntimeEnvironment.getApplication();
        // Sound is switched off in the timer preferences before the player is built, so the player
        // reads 0 from the start.
        app.getSharedPreferences(app.getString(R.string.timer_fref_file_name), Context.MODE_PRIVATE)
                .edit().putInt("sound", 0).commit();
        startWorkout();

        // With sound off there is neither speech nor an earcon, though a TextToSpeech must still
        // have been created for spoken() to read.
        assertTrue(spoken().isEmpty());
        assertTrue(EarconTextToSpeech.played.isEmpty());
    }
}
