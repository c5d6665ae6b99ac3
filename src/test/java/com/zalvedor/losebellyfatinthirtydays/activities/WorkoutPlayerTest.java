/*
 * Drives the workout player and its completion screen end to end under Robolectric. Each test
 * seeds the day table and opens Day 1's list, then taps Start so the player gets the same intent
 * the list builds. Time moves through idle, which advances only the main looper's clock, and taps
 * go through click. Guarded taps also need real wall-clock gaps, so waitClickGuard sleeps between
 * them. Tests share state through the database and the timer preferences: counter 5 with progress
 * 500/6 makes the player open on the sixth and last of Day 1's six exercises.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnonex.subscription.Subscription.SubIDs;
import com.zalvedor.losebellyfatinthirtydays.AdFailures;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The workout player (J13) and the completion screen (J14), reached from Day 1's Start button. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutPlayerTest {
    private Application app;
    /**
     * Opened on the test application; tests set Day 1's counter and progress through it and check
     * what the player stores on stop or finish.
     */
    private DatabaseOperations db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseOperations(app);
        // Seeds the per-day rows before any screen opens, so later counter and progress calls for
        // Day 1 have rows to act on.
        db.insertExcALLDayData();
        // The launcher screen sets the subscription ids before any DayActivity opens.
        SubIDs.initSubsIds("YOUR_MONTHLY_SUBSCRIPTION_ID", "YOUR_YEARLY_SUBSCRIPTION_ID", "YOUR_WEEKLY_SUBSCRIPTION_ID");
    }

    /** Taps Start on Day 1's list, opened as MainActivity opens it, and builds the player it starts. */
    private ActivityController<MainExerciseActivity> startPlayer() {
        // setup() drives create, start and resume, so the returned player is already on its ready
        // screen.
        return Robolectric.buildActivity(MainExerciseActivity.class, tapStart()).setup();
    }

    /** Taps Start on Day 1's list and returns the player's intent. */
    private Intent tapStart() {
        Intent day = new Intent(app, DayActivity.class).putExtra("day", "Day 1").putExtra("day_num", 0);
        DayActivity dayActivity = Robolectric.buildActivity(DayActivity.class, day).setup().get();
        dayActivity.findViewById(R.id.buttonTwo).performClick();
        // Three simulated seconds let whatever the Start tap posts run before the started intent
        // is read.
        idle(3);
        Intent started = shadowOf(dayActivity).getNextStartedActivity();
        assertEquals(MainExerciseActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Runs the last exercise of Day 1 through "next" and returns the completion screen's intent. */
    private Intent finishDayOne() {
        // Counter 5 with 500/6 (about 83.33) percent records five of six exercises done, so the
        // player opens on the last one.
        db.insertExcCounter("Day 1", 5);
        db.insertExcDayData("Day 1", 500f / 6);
        MainExerciseActivity player = startPlayer().get();
        // Skip leaves the ready countdown, and next on the last exercise ends the day instead of
        // showing a rest.
        click(player, R.id.skip);
        click(player, R.id.next_exercise);
        idle(3);
        Intent done = shadowOf(player).getNextStartedActivity();
        assertEquals(CompletionExcActivity.class.getName(), done.getComponent().getClassName());
        return done;
    }

    private static void idle(int seconds) {
        // Advances Robolectric's main-looper clock and runs the tasks that fall due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The player ignores a second guarded tap within a second (two for its dialogs), real time. */
    private static void waitClickGuard(long ms) throws InterruptedException {
        // A sleep is needed because the guard compares wall-clock time, which idle never moves.
        Thread.sleep(ms);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // One simulated second after each tap lets the handlers the tap posts run.
        idle(1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String name(int id) {
        return app.getString(id);
    }

    @Test
    public void workoutRunsToTheCompletionScreenAndStoresTheDay() {
        MainExerciseActivity player = startPlayer().get();
        assertEquals(name(R.string.trunk_rotation), text(player, R.id.excNameInReadyToGo));
        // After 13 simulated seconds the ready countdown has run out and the exercise layout is
        // up.
        idle(13);
        assertTrue(shown(player, R.id.main_exc_layout));
        assertEquals(name(R.string.trunk_rotation), text(player, R.id.excName));
        // The progress readout's maximum for the first exercise is 10.
        assertEquals("/10", text(player, R.id.tv_progress_max));

        Intent done = null;
        // Polls one simulated second at a time, up to 900, until the player starts the next
        // screen; all exercises and rests run on their own timers here.
        for (int s = 0; s < 900 && done == null; s++) {
            idle(1);
            done = shadowOf(player).getNextStartedActivity();
        }
        assertEquals(CompletionExcActivity.class.getName(), done.getComponent().getClassName());
        // The completion intent carries six exercises and the zero-based day number, matching the
        // day_num 0 the list was opened with.
        assertEquals(6, done.getIntExtra("totalExc", 0));
        assertEquals(0, done.getIntExtra("day_number", -1));
        assertTrue(player.isFinishing());
        assertEquals(100f, db.getExcDayProgress("Day 1"), 0.01f);
        assertEquals(6, db.getDayExcCounter("Day 1"));

        // The last TextToSpeech instance records every phrase spoken, so the ready, countdown,
        // rest and start prompts can be checked.
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertTrue(spoken.contains(name(R.string.readytogospeak_speak)));
        assertTrue(spoken.contains("3"));
        assertTrue(spoken.contains(name(R.string.takerestspeak)));
        assertTrue(spoken.contains(name(R.string.start_speak)));
    }

    @Test
    public void pauseHoldsEachTimerAndResumeGoesOn() throws Exception {
        MainExerciseActivity player = startPlayer().get();
        idle(2);
        // floatingPlay pauses the ready countdown; the held number must survive five more seconds,
        // and a second tap resumes it.
        click(player, R.id.floatingPlay);
        String held = text(player, R.id.counting);
        idle(5);
        assertEquals(held, text(player, R.id.counting));
        click(player, R.id.floatingPlay);
        assertNotEquals(held, text(player, R.id.counting));
        // Twelve more seconds let the resumed ready countdown finish.
        idle(12);
        assertTrue(shown(player, R.id.main_exc_layout));

        // Pausing the exercise swaps in the resume button and freezes tv_progress.
        click(player, R.id.pauseMainExercise);
        assertTrue(shown(player, R.id.resumeMainExercise));
        held = text(player, R.id.tv_progress);
        idle(6);
        assertEquals(held, text(player, R.id.tv_progress));
        // Without this sleep the resume tap would land within a real second of the pause tap and
        // the guard would drop it.
        waitClickGuard(1100);
        click(player, R.id.resumeMainExercise);
        idle(4);
        assertNotEquals(held, text(player, R.id.tv_progress));
        // Twenty more seconds end the first exercise and bring up the rest screen.
        idle(20);
        assertTrue(shown(player, R.id.restScreen));

        // The paused rest countdown holds for 30 s; after resuming it runs out within 30 s and the
        // second exercise appears.
        click(player, R.id.pauseRestTime);
        held = text(player, R.id.rest_counting);
        idle(30);
        assertEquals(held, text(player, R.id.rest_counting));
        assertTrue(shown(player, R.id.restScreen));
        click(player, R.id.resumeRestTime);
        idle(30);
        assertFalse(shown(player, R.id.restScreen));
        assertEquals(name(R.string.mountain_climber), text(player, R.id.excName));
    }

    @Test
    public void previousOnTheFirstExerciseWarnsAndStopSavesTheIndexWithSoundOff() throws Exception {
        // Sound 0 in the timer preferences file mutes speech, which the empty spoken list at the
        // end checks.
        app.getSharedPreferences(name(R.string.timer_fref_file_name), Context.MODE_PRIVATE)
                .edit().putInt("sound", 0).commit();
        ActivityController<MainExerciseActivity> controller = startPlayer();
        MainExerciseActivity player = controller.get();
        click(player, R.id.skip);
        // Previous on the first exercise only shows a toast; the exercise stays the same.
        click(player, R.id.pre_exercise);
        assertEquals(name(R.string.first_exercise_text), ShadowToast.getTextOfLatestToast());
        assertEquals(name(R.string.trunk_rotation), text(player, R.id.excName));

        waitClickGuard(1100);
        click(player, R.id.next_exercise);
        // Next from an exercise shows the rest screen, previewing exercise 2 of 6 by number and
        // name.
        assertTrue(shown(player, R.id.restScreen));
        assertEquals(name(R.string.next) + " 2/6", text(player, R.id.nextExerciseNumber));
        assertEquals(name(R.string.mountain_climber), text(player, R.id.nextExerciseName));
        click(player, R.id.skipRestTime);
        assertEquals(name(R.string.mountain_climber), text(player, R.id.excName));

        // Pausing and stopping store the index reached: one exercise done and 100/6 (about 16.67)
        // percent.
        controller.pause().stop();
        assertEquals(1, db.getDayExcCounter("Day 1"));
        assertEquals(100f / 6, db.getExcDayProgress("Day 1"), 0.01f);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().isEmpty());
    }

    @Test
    public void playerGoesOnFromTheStoredExerciseAndNextOnTheLastFinishes() throws Exception {
        db.insertExcCounter("Day 1", 5);
        db.insertExcDayData("Day 1", 500f / 6);
        MainExerciseActivity player = startPlayer().get();
        // With the stored counter 5, the ready screen names the sixth exercise.
        assertEquals(name(R.string.flutter_kicks), text(player, R.id.excNameInReadyToGo));
        click(player, R.id.skip);
        // Previous steps back to the fifth exercise.
        click(player, R.id.pre_exercise);
        assertEquals(name(R.string.butt_bridge), text(player, R.id.excName));

        waitClickGuard(1100);
        click(player, R.id.next_exercise);
        // The rest screen after the fifth exercise previews 6/6.
        assertEquals(name(R.string.next) + " 6/6", text(player, R.id.nextExerciseNumber));
        click(player, R.id.skipRestTime);
        // Each guarded tap needs its own real-time gap after the previous one.
        waitClickGuard(1100);
        click(player, R.id.next_exercise);
        idle(2);
        Intent done = shadowOf(player).getNextStartedActivity();
        assertEquals(CompletionExcActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(100f, db.getExcDayProgress("Day 1"), 0.01f);
        assertEquals(6, db.getDayExcCounter("Day 1"));
    }

    @Test
    public void helpAndRestTimeDialogsPauseTheExerciseAndRestTimeStaysWithin5To60() throws Exception {
        // A stored rest time of 70, above the picker's range, opens the picker at 60.
        app.getSharedPreferences(name(R.string.timer_fref_file_name), Context.MODE_PRIVATE)
                .edit().putInt("resttime", 70).commit();
        MainExerciseActivity player = startPlayer().get();
        click(player, R.id.skip);

        click(player, R.id.help_exercise);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(name(R.string.trunk_rotation), ((TextView) help.findViewById(R.id.dialogexcName)).getText().toString());
        assertEquals(name(R.string.trunk_rotation_desc), ((TextView) help.findViewById(R.id.description_exDetail)).getText().toString());
        assertTrue(shown(player, R.id.resumeMainExercise));
        help.dismiss();

        // Dialog taps are guarded for two seconds, so this gap is longer than the one-second ones.
        waitClickGuard(2100);
        click(player, R.id.rest_exercise_counter);
        Dialog restTime = ShadowDialog.getLatestDialog();
        ViewGroup picker = restTime.findViewById(R.id.countdownNumberPicker);
        // Child 1 shows the value; child 2 at 60 leaves it at 60, and child 0 lowers it.
        TextView value = (TextView) picker.getChildAt(1);
        assertEquals("60", value.getText().toString());
        picker.getChildAt(2).performClick();
        assertEquals("60", value.getText().toString());
        // Sixty lowering taps from 60 stop at the floor of 5 instead of going below it.
        for (int i = 0; i < 60; i++) picker.getChildAt(0).performClick();
        assertEquals("5", value.getText().toString());
        restTime.findViewById(R.id.calculate).performClick();
        assertFalse(restTime.isShowing());
        // Saving 5 gives restTimeMs 7000 and stores 5 under resttime.
        assertEquals(7000, player.restTimeMs);
        assertEquals(5, app.getSharedPreferences(name(R.string.timer_fref_file_name), Context.MODE_PRIVATE).getInt("resttime", 0));
    }

    @Test
    public void exitDialogNoStaysAndYesLeavesThroughTheAd() {
        MainExerciseActivity player = startPlayer().get();
        // Back on the ready screen opens the exit dialog and leaves the ready layout in place.
        player.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(shown(player, R.id.readytogo_layout));
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(player.isFinishing());

        player.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        // Yes finishes the player and stops the countdown: the number is unchanged three seconds
        // later and no screen is started.
        exit.findViewById(R.id.btnYes).performClick();
        String held = text(player, R.id.counting);
        idle(3);
        assertTrue(player.isFinishing());
        assertEquals(held, text(player, R.id.counting));
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    /**
     * ShowFails makes ad shows fail; the player must still reach the completion screen and still
     * finish on exit.
     */
    @Test
    @Config(shadows = AdFailures.ShowFails.class, instrumentedPackages = AdFailures.ADS)
    public void adsThatFailToShowStillOpenTheCompletionScreenAndLeaveOnExit() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("dialog_flag_custom", true).commit(); // Day 1's list starts with no ad
        Intent start = tapStart();
        // Cleared again before the player is built, so only the list's start skips its ad.
        prefs.edit().putBoolean("dialog_flag_custom", false).commit();
        db.insertExcCounter("Day 1", 5);
        MainExerciseActivity player = Robolectric.buildActivity(MainExerciseActivity.class, start).setup().get();
        click(player, R.id.skip);
        click(player, R.id.next_exercise);
        idle(3);
        assertEquals(CompletionExcActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());

        // A second player from the same intent checks the exit path while ads fail to show.
        player = Robolectric.buildActivity(MainExerciseActivity.class, start).setup().get();
        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        idle(3);
        assertTrue(player.isFinishing());
    }

    @Test
    public void completionAsksForNotificationsUntilTheUserAnswers() {
        ActivityController<CompletionExcActivity> controller = Robolectric.buildActivity(CompletionExcActivity.class, finishDayOne()).setup();
        PermissionsRequest first = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, first.requestedPermissions[0]);
        // Pause and resume ask again while no answer has arrived, recording a new request.
        controller.pause().resume();
        PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertNotSame(first, asked);
        // A denial counts as an answer, so the next resume makes no new request.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void completionShowsTheWorkoutOffersSharingOnceThenGoesHome() {
        Intent done = finishDayOne();
        CompletionExcActivity completion = Robolectric.buildActivity(CompletionExcActivity.class, done).setup().get();
        // The screen shows six exercises done, and Day 1 reads 100 in the all-days list.
        assertEquals("6", text(completion, R.id.congrts_ExNo));
        assertEquals(name(R.string.finished), text(completion, R.id.congrts_complete));
        assertEquals(100f, db.getAllDaysProgress().get(0).getProgress(), 0.01f);

        // The first back offers sharing; shareit starts an ACTION_SEND intent.
        completion.onBackPressed();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.shareit).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(completion).getNextStartedActivity().getAction());

        // The second back goes home with CLEAR_TOP and finishes, so sharing is offered only once.
        completion.onBackPressed();
        Intent home = shadowOf(completion).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(completion.isFinishing());
    }

    /** Marks the 23 workout days (every 4th day rests) as done; with the bonus that makes all 30. */
    private CompletionExcActivity completeEveryDay() {
        Intent done = finishDayOne();
        for (int d = 2; d <= 30; d++) {
            // Skips days 4, 8, …, 28, leaving 22 more workout days at 100; with Day 1 that makes
            // 23.
            if (d % 4 != 0) db.insertExcDayData("Day " + d, 100f);
        }
        CompletionExcActivity completion = Robolectric.buildActivity(CompletionExcActivity.class, done).setup().get();
        // With every day done, back on the completion screen opens the all-days dialog instead of
        // sharing.
        completion.onBackPressed();
        return completion;
    }

    @Test
    public void allDaysDoneDialogResetsThePlan() {
        CompletionExcActivity completion = completeEveryDay();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // Yes zeroes progress and counter for Day 1 through Day 31 and goes home.
        for (int d = 1; d <= 31; d++) {
            assertEquals(0f, db.getExcDayProgress("Day " + d), 0f);
            assertEquals(0, db.getDayExcCounter("Day " + d));
        }
        assertEquals(Main2Activity.class.getName(), shadowOf(completion).getNextStartedActivity().getComponent().getClassName());
        assertTrue(completion.isFinishing());
    }

    @Test
    public void declinedAllDaysDialogKeepsTheDaysAndFallsBackToSharing() {
        CompletionExcActivity completion = completeEveryDay();
        Dialog allDays = ShadowDialog.getLatestDialog();
        // No leaves the stored days as they were; the next back falls back to the share dialog and
        // keeps the screen open.
        allDays.findViewById(R.id.btnNo).performClick();
        assertFalse(allDays.isShowing());
        assertEquals(100f, db.getExcDayProgress("Day 2"), 0f);
        completion.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.shareit) != null);
        assertFalse(completion.isFinishing());
    }
}
