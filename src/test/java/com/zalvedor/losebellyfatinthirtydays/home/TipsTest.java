/*
 * Checks the tips tab, where the tips sit behind a gate until a rewarded video is watched, and the
 * page transformer of its pager. tipsWithAdStillLoading stops driving the main looper as soon as
 * the watch button exists, so a test can press it while the ad is still loading. Other tests idle
 * fully, or use a Config shadow from AdFailures to make the ad fail. A tip counts as unlocked when
 * the gate is gone, the app bar shows and the static AppUtils.ifTipUnlocked flag is true.
 */
package com.zalvedor.losebellyfatinthirtydays.home;

import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.selectTab;
import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.selectedTab;
import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.startHome;
import static com.zalvedor.losebellyfatinthirtydays.home.HomeTabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvedor.losebellyfatinthirtydays.AdFailures;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.Main2Activity;
import com.zalvedor.losebellyfatinthirtydays.fragments.AdvancedTip;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.DepthPageTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: the tips tab behind the rewarded video, and the pager's DepthPageTransformer (J24). */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /**
     * Runs all tasks queued on the main looper, including posted ad callbacks and page changes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Relies on the pages other than the current one not being VISIBLE; if no child is VISIBLE it
     * returns null.
     */
    private static String shownTip(Main2Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE) {
                return ((TextView) page.findViewById(R.id.tip_title)).getText().toString();
            }
        }
        return null;
    }

    private static void assertUnlocked(Main2Activity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.tip_dialog).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appBarLayout).getVisibility());
        assertTrue(AppUtils.ifTipUnlocked);
    }

    /** Opens the tips tab with its fragment up but its rewarded ad not yet loaded. */
    private static Main2Activity tipsWithAdStillLoading() {
        Main2Activity activity = startHome(false);
        tab(activity, 1).performClick();
        // Runs one task at a time instead of idling, so the ad load is still queued when the loop
        // stops; the loop never ends if the button never appears.
        while (activity.findViewById(R.id.btnWatchVideo) == null) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the tab's fragment transaction
        }
        return activity;
    }

    @Test
    public void rewardedVideoUnlocksTenTipsThatTheArrowsMoveThrough() {
        Main2Activity activity = startHome(false);
        selectTab(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_dialog).getVisibility());
        activity.findViewById(R.id.btnWatchVideo).performClick();
        idle();
        assertUnlocked(activity);

        ViewPager pager = activity.findViewById(R.id.viewPager);
        View next = activity.findViewById(R.id.nexttip);
        View previous = activity.findViewById(R.id.previoustip);
        assertEquals("1. Drink more water", shownTip(activity));
        // Nine presses move from item 0 to item 9, the tenth and last tip, where the next arrow is
        // expected to be INVISIBLE; one press of previous makes it visible again.
        for (int i = 0; i < 9; i++) {
            next.performClick();
            idle();
        }
        assertEquals(9, pager.getCurrentItem());
        assertEquals("10. Stay consistent", shownTip(activity));
        assertEquals(View.INVISIBLE, next.getVisibility());
        previous.performClick();
        idle();
        assertEquals(8, pager.getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void unloadedAdWaitsBehindTheLoadingDialogThenShows() {
        Main2Activity activity = tipsWithAdStillLoading();
        // With the ad not yet loaded the click shows a loading dialog; idling lets the load
        // finish, which is expected to close the dialog and unlock the tips.
        activity.findViewById(R.id.btnWatchVideo).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle();
        assertFalse(loading.isShowing());
        assertUnlocked(activity);
    }

    @Test
    public void closingTheLoadingDialogLeavesTheTipsLocked() {
        Main2Activity activity = tipsWithAdStillLoading();
        activity.findViewById(R.id.btnWatchVideo).performClick();
        // Closing the loading dialog gives up: a toast says videos are unavailable, the home tab
        // is selected again and the flag stays false.
        ShadowDialog.getLatestDialog().findViewById(R.id.closeadload).performClick();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.videoadsunavailabletoast),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.navigation_home, selectedTab(activity));
        assertFalse(AppUtils.ifTipUnlocked);
    }

    @Test
    @Config(shadows = AdFailures.RewardedLoadFails.class, instrumentedPackages = AdFailures.ADS)
    public void failedPreloadDoesNotLeaveTheLoadingDialogWaiting() {
        Main2Activity activity = startHome(false);
        // The load fails here, before the button is pressed, so the click must not wait for a load
        // that has already ended.
        selectTab(activity, 1); // the preload fails unseen
        activity.findViewById(R.id.btnWatchVideo).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.videoadsunavailabletoast),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.navigation_home, selectedTab(activity));
    }

    @Test
    public void tipsMadeThroughTheNoArgumentConstructorUnlock() throws Exception {
        Main2Activity activity = startHome(false);
        // The framework re-creates a fragment through its public no-argument constructor.
        activity.loadFragment(AdvancedTip.class.getConstructor().newInstance());
        idle();
        activity.findViewById(R.id.btnWatchVideo).performClick();
        idle();
        assertUnlocked(activity);
    }

    @Test
    public void subscriberSeesTheTipsWithoutTheGate() {
        // With dialog_flag_custom stored as true the gate is expected to be hidden as soon as the
        // tab opens, without the watch button being pressed.
        HomeTabsTest.prefs().edit().putBoolean("dialog_flag_custom", true).commit();
        Main2Activity activity = startHome(false);
        selectTab(activity, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.tip_dialog).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appBarLayout).getVisibility());
    }

    @Test
    public void pagesScaleFromEightyPercentAtTheEdgesToFullInTheCentre() {
        DepthPageTransformer transformer = new DepthPageTransformer();
        View page = new View(RuntimeEnvironment.getApplication());
        // Each pair is a position and its expected scale; the values fit 1 - 0.2 × |position|
        // inside [-1, 1], so 0.25 gives 0.95, and 0.8 outside it, so -2 and 3 also give 0.8.
        float[][] expected = {{-2f, 0.8f}, {-1f, 0.8f}, {-0.5f, 0.9f}, {0f, 1f}, {0.25f, 0.95f}, {1f, 0.8f}, {3f, 0.8f}};
        for (float[] e : expected) {
            transformer.transformPage(page, e[0]);
            // The same View is reused for each position, so each call must set both scales itself;
            // 1e-5 allows for float rounding.
            assertEquals(e[1], page.getScaleX(), 1e-5);
            assertEquals(e[1], page.getScaleY(), 1e-5);
        }
    }
}
