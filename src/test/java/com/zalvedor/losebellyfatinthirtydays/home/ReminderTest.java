/*
 * Checks the daily reminder under Robolectric. Firing the alarm that the home screen's picker
 * schedules posts one notification that opens the start screen. A BOOT_COMPLETED broadcast
 * reschedules the daily alarm from the stored time, or from the current hour when none is stored.
 * The tests reuse HomeTabsTest's startHome and prefs and read alarms through the shadow of the
 * application's AlarmManager.
 */
package com.zalvedor.losebellyfatinthirtydays.home;

import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.prefs;
import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.CrossPromoMainActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.Main2Activity;
import com.zalvedor.losebellyfatinthirtydays.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** J20: the daily reminder alarm and its rescheduling after a boot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system AlarmManager; the tests read and fire scheduled alarms through it.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void alarmPostsAReminderThatOpensTheStartScreen() {
        Main2Activity home = startHome(true);
        // Taps set with the picker's default time, scheduling the alarm that is fired next.
        home.findViewById(R.id.set).performClick();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is posted; its text is one of five reminder strings, and its
        // content intent opens the start screen.
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        List<String> texts = List.of(app.getString(R.string.textfornoti1), app.getString(R.string.textfornoti2),
                app.getString(R.string.textfornoti3), app.getString(R.string.textfornoti4), app.getString(R.string.textfornoti5));
        assertTrue(texts.contains(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals(CrossPromoMainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootSetsTheAlarmAgainFromNow() {
        int hourBefore = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        int stored = prefs().getInt("notification_hour", -1);
        // Accepts the hour read before or after the broadcast, in case the hour turns while the
        // test runs.
        assertTrue(stored == hourBefore || stored == Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void bootKeepsTheSavedTimeAndSetsItsNextComingTime() {
        Calendar saved = Calendar.getInstance();
        saved.add(Calendar.MINUTE, -5); // a time already past today
        prefs().edit().putInt("notification_hour", saved.get(Calendar.HOUR_OF_DAY))
                .putInt("notification_minute", saved.get(Calendar.MINUTE)).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(saved.get(Calendar.HOUR_OF_DAY), prefs().getInt("notification_hour", -1));
        assertEquals(saved.get(Calendar.MINUTE), prefs().getInt("notification_minute", -1));
        // The trigger keeps the saved hour and minute; because that time has passed today, it
        // falls on the next day, e.g. saved 10:55 at 11:00 gives a wait of 23 h 55 m, within (0,
        // 24 h].
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(saved.get(Calendar.HOUR_OF_DAY), trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(saved.get(Calendar.MINUTE), trigger.get(Calendar.MINUTE));
        long wait = trigger.getTimeInMillis() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= 24 * 60 * 60 * 1000L);
    }
}
