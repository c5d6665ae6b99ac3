/*
 * Opens DayActivity with the extras MainActivity passes and checks the exercise list, the start of
 * the workout and the details screen that edits cycles. setUp stores the normal module, seeds the
 * 31 days and names the subscription plans before any activity runs. Robolectric records started
 * activities instead of launching them, so each test reads the captured intent and, for details,
 * builds ExcDetailsActivity from it with its own controller. Timed steps, such as the two-second
 * wait before the workout and the one-second frame change, run by idling the main looper for a set
 * Duration.
 */
package com.zalvedor.losebellyfatinthirtydays.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.subscription.Subscription.SubIDs;
import com.zalvedor.losebellyfatinthirtydays.AdFailures;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.DayActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.ExcDetailsActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.MainExerciseActivity;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * J11 (a day's exercise list) and J12 (an exercise's details and its cycles), opened the way
 * MainActivity opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class DayTest {

    private Context context;
    private DatabaseOperations db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // commit() stores the module synchronously, before DayActivity reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("module", "normal").commit();
        db = new DatabaseOperations(context);
        db.insertExcALLDayData();
        // The start screen, which the app always passes first, names the subscription plans.
        SubIDs.initSubsIds("YOUR_MONTHLY_SUBSCRIPTION_ID", "YOUR_YEARLY_SUBSCRIPTION_ID", "YOUR_WEEKLY_SUBSCRIPTION_ID");
    }

    /** Day 2 as MainActivity starts it: swimming and superman, butt bridge, flutter kicks, plank... */
    private ActivityController<DayActivity> openDay2() {
        // day_num is zero-based, 1 for Day 2, the same value the grid sends for its second card.
        Intent intent = new Intent(context, DayActivity.class).putExtra("day", "Day 2").putExtra("day_num", 1);
        ActivityController<DayActivity> controller = Robolectric.buildActivity(DayActivity.class, intent).setup();
        // Idling lets the list bind its rows so that row() finds children.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View row(DayActivity activity, int position) {
        return ((ViewGroup) activity.findViewById(R.id.recyclerAllDaysList)).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void dayListsItsExercisesAndStartsTheWorkout() {
        DayActivity activity = openDay2().get();

        assertEquals("Day 2", text(activity.findViewById(R.id.mtoolbar), R.id.mtoolbar_title));
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.recyclerAllDaysList)).getChildCount());
        assertEquals("Swimming and Superman", text(row(activity, 0), R.id.individual_row_name));
        // Row 0 shows its count as a repeat count, x11.
        assertEquals("x11", text(row(activity, 0), R.id.individual_row_cycles));
        // A single-frame exercise is timed.
        assertEquals("Plank", text(row(activity, 3), R.id.individual_row_name));
        assertEquals("22 Sec", text(row(activity, 3), R.id.individual_row_cycles));

        // Not subscribed: the start waits two seconds for the interstitial, which opens the player
        // when it is dismissed.
        activity.findViewById(R.id.buttonTwo).performClick();
        // Idling three seconds runs past the two-second wait, so the player intent has been
        // started by the time it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainExerciseActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Day 2", player.getStringExtra("day"));
        assertEquals(1, player.getIntExtra("day_value_number", -1));
        // The list travels as a Serializable; item 3 is Plank with 22 cycles, the same 22 its row
        // showed as seconds.
        ArrayList<?> list = (ArrayList<?>) player.getSerializableExtra("workoutDataList");
        assertEquals(6, list.size());
        assertEquals(22, ((WorkoutData) list.get(3)).getExcCycles());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsEditTheCyclesAndTheListShowsThemAfterBack() throws Exception {
        ActivityController<DayActivity> day = openDay2();
        row(day.get(), 1).performClick();
        Intent detailsIntent = shadowOf(day.get()).getNextStartedActivity();
        assertEquals(ExcDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());

        // Building from the captured intent gives the details screen the extras the day list put
        // into it.
        ExcDetailsActivity details = Robolectric.buildActivity(ExcDetailsActivity.class, detailsIntent).setup().get();
        assertEquals("Butt Bridge", text(details.findViewById(R.id.exc_details_layout_mtoolbar), R.id.exc_details_layout_toolbar_title));
        assertEquals(context.getString(R.string.butt_bridge_desc), text(details.getWindow().getDecorView(), R.id.description_exDetail));
        assertEquals("Cycles", text(details.getWindow().getDecorView(), R.id.text_cycles));

        // The frames take turns every second.
        ImageView frames = details.findViewById(R.id.animation_exDetail);
        // assertNotSame compares identity, so the check passes only if a different Drawable object
        // is shown after one second.
        Drawable first = frames.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(first, frames.getDrawable());

        // "+" on the picker, then back stores the day's cycles with the new count.
        ViewGroup picker = details.findViewById(R.id.number_picker);
        // Child 2 is the plus button, raising Butt Bridge from 11 to 12.
        picker.getChildAt(2).performClick();
        details.onBackPressed();
        assertEquals("Cycles updated", ShadowToast.getTextOfLatestToast());
        // Only position 1 changes while positions 0 and 3 keep 11 and 22, so the whole day's JSON
        // is stored, not just the edited count.
        JSONObject cycles = new JSONObject(db.getDayExcCycles("Day 2"));
        assertEquals(12, cycles.getInt("1"));
        assertEquals(11, cycles.getInt("0"));
        assertEquals(22, cycles.getInt("3"));
        // The screen finishes only after a delay, so three seconds are idled before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(details.isFinishing());

        // A pause and resume of the day controller, without reopening it, is expected to show the
        // new x12.
        day.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x12", text(row(day.get(), 1), R.id.individual_row_cycles));
    }

    @Test
    public void daysWithoutStoredCyclesListTheirDefaultCycles() {
        // Day 2 stores only its first count; the other exercises keep the day's defaults.
        db.insertExcCycles("Day 2", "{\"0\":15}");
        ActivityController<DayActivity> day = openDay2();
        assertEquals(6, ((ViewGroup) day.get().findViewById(R.id.recyclerAllDaysList)).getChildCount());
        // Position 0 uses the stored 15 and position 1 falls back to its default of 11.
        assertEquals("x15", text(row(day.get(), 0), R.id.individual_row_cycles));
        assertEquals("x11", text(row(day.get(), 1), R.id.individual_row_cycles));

        // An in-app workout with no stored row at all.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("module", "advanced").commit();
        // The day extra is advanced rather than a day name; the list is expected to hold ten
        // exercises, the first at x12.
        Intent intent = new Intent(context, DayActivity.class).putExtra("day", "advanced").putExtra("day_num", 1);
        DayActivity inApp = Robolectric.buildActivity(DayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, ((ViewGroup) inApp.findViewById(R.id.recyclerAllDaysList)).getChildCount());
        assertEquals("x12", text(row(inApp, 0), R.id.individual_row_cycles));
    }

    @Test
    @Config(shadows = AdFailures.ShowFails.class, instrumentedPackages = AdFailures.ADS)
    public void startOpensTheWorkoutWhenTheAdFailsToShow() {
        // ShowFails makes the interstitial fail to show, and the player is still expected after
        // the same three-second idle.
        DayActivity activity = openDay2().get();
        activity.findViewById(R.id.buttonTwo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainExerciseActivity.class.getName(), player.getComponent().getClassName());
    }
}
