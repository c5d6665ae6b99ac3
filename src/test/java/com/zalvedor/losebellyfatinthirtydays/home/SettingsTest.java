/*
 * Drives the settings tab of Main2Activity under Robolectric and checks what each control stores
 * or starts. Helpers from HomeTabsTest open the home screen and switch tabs, and openSettings
 * moves to the tab at index 2. The local helpers read and press a NumberPicker by its child
 * positions and capture the next intent the activity started. Sound and picker values are read
 * back from the timer preference file, reminder values from prefs(), and progress from
 * DatabaseOperations. Several steps idle the main looper so that queued fragment work and list
 * binding finish before views are looked up.
 */
package com.zalvedor.losebellyfatinthirtydays.home;

import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.prefs;
import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.selectTab;
import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.selectedTab;
import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.travijuu.numberpicker.library.NumberPicker;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.Main2Activity;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J19: the settings tab and the reminder time screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Starts home with false passed to startHome and selects index 2; the reminder test expects
     * that tab's id to be navigation_notifications.
     */
    private static Main2Activity openSettings() {
        Main2Activity activity = startHome(false);
        selectTab(activity, 2);
        return activity;
    }

    /**
     * Sound, rest time and ready timer are read from this private preference file, whose name
     * comes from a string resource.
     */
    private static SharedPreferences timerPrefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.timer_fref_file_name), Context.MODE_PRIVATE);
    }

    /**
     * Reads the displayed value from the middle child, the TextView between minus and plus; text
     * that is not a number would throw NumberFormatException.
     */
    private static int shown(NumberPicker picker) {
        return Integer.parseInt(((TextView) picker.getChildAt(1)).getText().toString());
    }

    /**
     * Clicks the plus button (child 2) or the minus button (child 0), the same layout that shown()
     * relies on.
     */
    private static void press(NumberPicker picker, boolean plus) {
        picker.getChildAt(plus ? 2 : 0).performClick();
    }

    /**
     * Clicks a row and pops the next intent the activity started; if the row started nothing the
     * result is null and the caller's next call throws.
     */
    private static Intent started(Main2Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void everyRowDoesItsJob() {
        Main2Activity activity = openSettings();

        // One click is expected to turn the sound off, storing 0 under sound and showing a toast.
        CompoundButton sound = activity.findViewById(R.id.sound_switch);
        sound.performClick();
        assertEquals(0, timerPrefs(activity).getInt("sound", -1));
        assertEquals("Sound off", ShadowToast.getTextOfLatestToast());

        // The rest picker starts at 25, so one plus press stores 26; one minus press on the
        // countdown picker is expected to store 9.
        NumberPicker rest = activity.findViewById(R.id.restTimeNumberPicker);
        assertEquals(25, shown(rest));
        press(rest, true);
        assertEquals(26, timerPrefs(activity).getInt("resttime", -1));
        press(activity.findViewById(R.id.countdownNumberPicker), false);
        assertEquals(9, timerPrefs(activity).getInt("readytimer", -1));

        // Feedback goes through a chooser whose wrapped EXTRA_INTENT is a SEND intent; rate opens
        // the store page by its market URI, and the share text ends with the web link to the same
        // page.
        Intent feedback = started(activity, R.id.rlFeedback);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("market://details?id=com.zalvedor.losebellyfatinthirtydays",
                started(activity, R.id.rlRateUs).getDataString());
        Intent share = started(activity, R.id.rlShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.zalvedor.losebellyfatinthirtydays"));

        // Idling after the click lets the language screen attach and bind its 13 rows; back and a
        // second idle return to settings before the next step.
        activity.findViewById(R.id.rllanguage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView languages = activity.findViewById(R.id.recycler_language);
        assertEquals(13, languages.getChildCount());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Restart progress: the confirmation's yes sets all 31 days back to 0.
        DatabaseOperations db = new DatabaseOperations(activity);
        // Seeding both Day 1 and Day 31 gives the reset something to clear at each end of the
        // range.
        db.insertExcDayData("Day 1", 100);
        db.insertExcDayData("Day 31", 40);
        db.insertExcCounter("Day 31", 3);
        activity.findViewById(R.id.restartProgress_setting).performClick();
        // The latest dialog is fetched again after yes, so the check is that pressing yes closed
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (int day = 1; day <= 31; day++) {
            assertEquals(0f, db.getExcDayProgress("Day " + day), 0f);
            assertEquals(0, db.getDayExcCounter("Day " + day));
        }
    }

    @Test
    public void reminderScreenStoresTheTimeAndSetsTheAlarm() {
        Main2Activity activity = openSettings();
        activity.findViewById(R.id.reminder_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePicker picker = activity.findViewById(R.id.reminder_time_picker);
        // 21:15 is set and saved; idling lets the save and the return to the list complete.
        picker.setHour(21);
        picker.setMinute(15);
        activity.findViewById(R.id.reminder_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs().getBoolean("user_selection", false));
        assertEquals(21, prefs().getInt("notification_hour", -1));
        assertEquals(15, prefs().getInt("notification_minute", -1));
        // The repeat interval is 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; if nothing was
        // scheduled peekNextScheduledAlarm returns null and the next line throws.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // Back on the settings list.
        assertNull(activity.findViewById(R.id.reminder_time_picker));
        assertEquals(R.id.navigation_notifications, selectedTab(activity));
    }

    @Test
    public void storedWakeAndSleepTimesSurviveOpeningSettings() {
        // commit() writes synchronously, so both strings are stored before the settings tab is
        // built.
        prefs().edit().putString("getWakeUpTime", "07:30 AM").putString("getSleepTime", "11:00 PM").commit();
        openSettings();
        assertEquals("07:30 AM", prefs().getString("getWakeUpTime", null));
        assertEquals("11:00 PM", prefs().getString("getSleepTime", null));
    }

    @Test
    public void pickersStayWithinTheirBounds() {
        Main2Activity activity = startHome(false);
        // 70 lies above the rest picker's range and 2 below the countdown's; both are written
        // before the tab is selected, so the pickers read them when built.
        timerPrefs(activity).edit().putInt("resttime", 70).putInt("readytimer", 2).commit();
        selectTab(activity, 2);
        NumberPicker rest = activity.findViewById(R.id.restTimeNumberPicker);
        NumberPicker countdown = activity.findViewById(R.id.countdownNumberPicker);
        // The shown values are clamped to 60 and 5, presses past those limits change nothing, and
        // the stored 70 is left as it was.
        assertEquals(60, shown(rest));
        assertEquals(5, shown(countdown));
        press(rest, true);
        press(countdown, false);
        assertEquals(60, shown(rest));
        assertEquals(5, shown(countdown));
        assertEquals(70, timerPrefs(activity).getInt("resttime", -1));

        // A stored rest time under 5 is raised to 5.
        timerPrefs(activity).edit().putInt("resttime", 3).commit();
        // Leaving the tab and coming back rebuilds the settings view, so the stored 3 is read
        // again and is expected to be written back as 5.
        selectTab(activity, 0);
        selectTab(activity, 2);
        assertEquals(5, timerPrefs(activity).getInt("resttime", -1));
        assertEquals(5, shown(activity.findViewById(R.id.restTimeNumberPicker)));
    }
}
