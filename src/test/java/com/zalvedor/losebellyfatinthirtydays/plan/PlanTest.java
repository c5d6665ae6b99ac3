/*
 * Checks MainActivity's grid of days and the totals and dialogs it shows, with the module set to
 * normal and all days seeded before each test. open() builds and sets up the activity, then idles
 * the main looper so that the grid is bound and any dialog has appeared. Cards are found by
 * walking the view tree for the card id, and each test writes day progress and counters through
 * DatabaseOperations before opening the activity so that they are read on creation.
 */
package com.zalvedor.losebellyfatinthirtydays.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.DayActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.MainActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.RestDayActivity;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * J10 (the 30-day grid opened from the Fitness card) and J22 (the rate dialog it shows), with
 * MainActivity's totals.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    private Context context;
    private DatabaseOperations db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The Fitness card stores the module, then starts MainActivity without extras.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("module", "normal").commit();
        db = new DatabaseOperations(context);
        db.insertExcALLDayData();
    }

    private MainActivity open() {
        // Setup runs create, start and resume; the idle then runs whatever the activity posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The grid's day cards in position order. */
    private static List<View> cards(View view, List<View> found) {
        // Depth-first walk: a view with the card id is added before its children are searched, so
        // cards come out in child order.
        if (view.getId() == R.id.card_view_one) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cards(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    private static View row(MainActivity activity, int position) {
        return cards(activity.findViewById(R.id.recycler), new ArrayList<>()).get(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsThirtyDaysAndOpensADay() {
        db.insertExcDayData("Day 2", 40);
        MainActivity activity = open();

        // The grid is expected to show 30 cards; position 1 is Day 2 and position 3 is a rest day.
        assertEquals(30, cards(activity.findViewById(R.id.recycler), new ArrayList<>()).size());
        assertEquals("Day 1", text(row(activity, 0), R.id.row_day));
        assertEquals("Rest Day", text(row(activity, 3), R.id.row_day));
        // Day 2's stored 40 shows as the bar's progress.
        assertEquals(40, ((ProgressBar) row(activity, 1).findViewById(R.id.seekBar)).getProgress());

        row(activity, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Day 2", started.getStringExtra("day"));
        // day_num carries the zero-based position, 1 for Day 2.
        assertEquals(1, started.getIntExtra("day_num", -1));
    }

    @Test
    public void everyFourthDayOpensTheRestDay() {
        MainActivity activity = open();
        row(activity, 3).performClick();
        assertEquals(RestDayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void totalsCountProgressAndRestDays() {
        // Three finished days and half of day 5: 3 * 4.348 + 2.174 = 15.2 %, and the three
        // finished days bring one rest day with them, so 4 of 30 days are done.
        for (int day : new int[]{1, 2, 3}) db.insertExcDayData("Day " + day, 100);
        db.insertExcDayData("Day 5", 50);
        MainActivity activity = open();

        // 15.2 shows as the whole number 15, and 30 - 4 = 26 days are left; with only four days
        // counted no rate dialog is expected.
        assertEquals("15%", text(activity.getWindow().getDecorView(), R.id.percentScore));
        assertEquals("26 days left", text(activity.getWindow().getDecorView(), R.id.daysLeft));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFinishedDayIsResetByTheRepeatDialog() {
        db.insertExcDayData("Day 1", 100);
        // Day 1 at 100 with counter 6 is a finished day, so a tap on it is expected to ask whether
        // to repeat rather than open it.
        db.insertExcCounter("Day 1", 6);
        MainActivity activity = open();

        row(activity, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yes resets Day 1, brings the days left back to 30, opens Day 1 and closes the dialog.
        dialog.findViewById(R.id.btnYes).performClick();

        assertEquals(0f, db.getExcDayProgress("Day 1"), 0f);
        assertEquals(0, db.getDayExcCounter("Day 1"));
        assertEquals("30 days left", text(activity.getWindow().getDecorView(), R.id.daysLeft));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Day 1", started.getStringExtra("day"));
        assertFalse(dialog.isShowing());
    }

    // Back waits two seconds for the ad; a day tapped meanwhile still opens.
    @Test
    public void aDayTappedWhileBackWaitsForTheAdStillOpens() {
        MainActivity activity = open();
        activity.onBackPressed();
        // The tap comes while the back press is still waiting; Day 2 is expected to start anyway.
        ShadowDialog.getLatestDialog().cancel(); // the loading dialog
        row(activity, 1).performClick();
        assertEquals("Day 2", shadowOf(activity).getNextStartedActivity().getStringExtra("day"));
    }

    @Test
    public void rateDialogAfterMoreThanFourDaysOpensTheStoreAndOptsOut() {
        // Four finished days count five with their rest day.
        for (int day : new int[]{1, 2, 3, 5}) db.insertExcDayData("Day " + day, 100);
        // With five counted days the dialog is showing on opening; its rate button opens the store
        // page by its market URI.
        MainActivity activity = open();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rateus).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.zalvedor.losebellyfatinthirtydays"), store.getData());

        // Having rated, the next visit shows no dialog.
        dialog.dismiss();
        // reset clears the recorded dialogs; without it getLatestDialog would still return the
        // first dialog and the null check could not pass.
        ShadowDialog.reset();
        // The second MainActivity is expected to honour the earlier rate choice and show no
        // dialog.
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
