/*
 * Drives the home screen under Robolectric after opening it the way the app does, from the start
 * screen's button. startHome resets the static tip flags and the picker preference before building
 * both screens. tab, selectTab and selectedTab reach into the bottom navigation's item views to
 * click and read tabs. The tests cover the first-run reminder picker and its daily alarm, the plan
 * card's double-tap guard, tab switching and the tips badge, back rules with and without a
 * purchase, and an app-open ad loaded late being shown over the home screen. ReminderTest reuses
 * startHome and prefs.
 */
package com.zalvedor.losebellyfatinthirtydays.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.AdFailures;
import com.zalvedor.losebellyfatinthirtydays.activities.AppOpenManager;
import com.zalvedor.losebellyfatinthirtydays.activities.CrossPromoMainActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.Main2Activity;
import com.zalvedor.losebellyfatinthirtydays.activities.MainActivity;
import com.zalvedor.losebellyfatinthirtydays.receiver.NotificationReceiver;
import com.zalvedor.losebellyfatinthirtydays.utils.AbsWomenApplication;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** J9: the home screen that the start button opens, its tabs and its back rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** Opens the home screen the way the app does: the start screen's btnStart starts it. */
    static Main2Activity startHome(boolean firstRun) {
        AppUtils.ifTipWatched = false;
        AppUtils.ifTipUnlocked = false;
        // A first run stores false here, and the first-run tests then find the reminder picker
        // visible.
        prefs().edit().putBoolean("ShoWNotificationLayout", !firstRun).commit();
        System.setProperty("promo.server.url", "http://127.0.0.1:9/");
        CrossPromoMainActivity start = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        // 20 ms of looper time lets the start that the tap posts run before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent intent = shadowOf(start).getNextStartedActivity();
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        // Idles again so work posted during the home screen's setup finishes before the test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static View tab(Main2Activity activity, int index) {
        // The navigation view's first child holds one view per menu item; the tests use index 1
        // for tips and 2 for settings.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.nav_view)).getChildAt(0)).getChildAt(index);
    }

    static void selectTab(Main2Activity activity, int index) {
        tab(activity, index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int selectedTab(Main2Activity activity) {
        return ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId();
    }

    @Test
    public void firstRunPickerSetsDailyAlarmThenTabsSwitch() {
        Main2Activity activity = startHome(true);
        ViewGroup tipsItem = (ViewGroup) tab(activity, 1);
        assertEquals(2, tipsItem.getChildCount()); // its content and the badge

        // Fitness tab with its native ad; the reminder picker on top on the first run.
        ViewGroup adContainer = activity.findViewById(R.id.nativeAdContainer);
        assertTrue(adContainer.getChildAt(0) instanceof NativeAdView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notification_layout).getVisibility());

        TimePicker picker = activity.findViewById(R.id.datePicker1);
        picker.setHour(7);
        picker.setMinute(30);
        // Set hides the picker, stores 7 and 30, and schedules an RTC_WAKEUP alarm to the
        // notification receiver repeating every 86,400,000 ms (24 h).
        activity.findViewById(R.id.set).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.notification_layout).getVisibility());
        assertTrue(prefs().getBoolean("user_selection", false));
        assertEquals(7, prefs().getInt("notification_hour", -1));
        assertEquals(30, prefs().getInt("notification_minute", -1));
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The plan card opens the 30-day plan; a second card tap within two seconds is dropped.
        activity.findViewById(R.id.cv1).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.cv3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tips tab (its badge goes), then Settings.
        selectTab(activity, 1);
        assertNotNull(activity.findViewById(R.id.tip_dialog));
        // Opening Tips removes the badge, leaving one child.
        assertEquals(1, tipsItem.getChildCount());
        selectTab(activity, 2);
        assertNotNull(activity.findViewById(R.id.sound_switch));
        // The tips view is no longer found once Settings opens.
        assertNull(activity.findViewById(R.id.tip_dialog));
        assertEquals(R.id.navigation_notifications, selectedTab(activity));
    }

    @Test
    public void backClosesPickerPopsAndReturnsHomeThenExitsAfterTheAd() {
        Main2Activity activity = startHome(true);
        // On a first run, the first back only closes the reminder picker.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.notification_layout).getVisibility());

        // Settings with the language screen on the back stack: back pops it, then goes home.
        selectTab(activity, 2);
        activity.findViewById(R.id.rllanguage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.recycler_language));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.recycler_language));
        assertEquals(R.id.navigation_notifications, selectedTab(activity));
        // With the language screen popped, back from Settings returns to the home tab instead of
        // leaving.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_home, selectedTab(activity));
        assertNotNull(activity.findViewById(R.id.cv1));

        selectTab(activity, 1);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_home, selectedTab(activity));

        // On home, back shows the loading dialog, then the interstitial; closing it exits.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Two seconds of looper time let the loading dialog close and the activity finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchasedUserLeavesHomeWithoutAnAd() {
        prefs().edit().putBoolean("purchased", true).commit();
        Main2Activity activity = startHome(false);
        // Counts dialogs shown so far, to prove that back adds none before finishing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** App-open loads that wait for the test to deliver them; show() records its screen. */
    @Implements(AppOpenAd.class)
    public static class AppOpenAdHeld {
        /**
         * Set by show(); the app-open test reads it after firing the load callback.
         */
        static Activity shownOver;

        /**
         * Has an empty body, so a load completes only when the test calls the callback itself.
         */
        @Implementation
        public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                AppOpenAd.AppOpenAdLoadCallback callback) {
        }

        @Implementation
        public void show(Activity activity) {
            shownOver = activity;
        }
    }

    // J21's AppOpenManager: an older screen destroyed after the home started leaves the ad to the home
    @Test
    @Config(shadows = AppOpenAdHeld.class, instrumentedPackages = AdFailures.ADS)
    public void appOpenAdLoadedAfterAnOlderScreenIsDestroyedShowsOverTheHome() {
        // Built directly so its private loadCallback can be read by reflection and fired by hand.
        AppOpenManager manager = new AppOpenManager((AbsWomenApplication) RuntimeEnvironment.getApplication());
        AppOpenAd.AppOpenAdLoadCallback load = ReflectionHelpers.getField(manager, "loadCallback");
        ActivityController<CrossPromoMainActivity> start = Robolectric.buildActivity(CrossPromoMainActivity.class).setup();
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The older start screen is destroyed after the home screen started, and only then does
        // the load arrive.
        start.pause().stop().destroy();
        // callConstructor makes a bare AppOpenAd, whose shadowed show() records the activity it is
        // shown over.
        load.onAdLoaded(ReflectionHelpers.callConstructor(AppOpenAd.class));
        assertSame(home, AppOpenAdHeld.shownOver);
    }
}
