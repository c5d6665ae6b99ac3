/*
 * Exercises the Fitness tab's paid sections end to end in Robolectric. tapCard walks from the
 * start screen to the home screen and taps a card, and each test builds the activity that tap
 * started from its intent. Every Start tap must show the subscription dialog instead of opening a
 * workout. The screens pass data only through intents read with getNextStartedActivity and through
 * the default SharedPreferences, whose keys the tests check after each step. The last test feeds a
 * purchase straight into the application's billing lifecycle, then pauses and resumes the day
 * screen.
 */
package com.zalvedor.losebellyfatinthirtydays.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.AdvanceExercises;
import com.zalvedor.losebellyfatinthirtydays.activities.CrossPromoMainActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.DayActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.Main2Activity;
import com.zalvedor.losebellyfatinthirtydays.activities.MainExerciseActivity;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseHelper;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.utils.AbsWomenApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** J15 challenge, J16 advanced workouts and J17 subscription, reached from the Fitness tab's cards. */
@RunWith(RobolectricTestRunner.class)
public class PremiumJobsTest {

    /**
     * The Robolectric application for the current test; the prefs and string lookups below all go
     * through it.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // One billing lifecycle per app: a new test has a new app.
        BillingClientLifecycle.INSTANCE = null;
        // Written with commit, which writes synchronously, so the flag is in place before tapCard
        // builds the first activity.
        prefs().edit().putBoolean("ShoWNotificationLayout", true).commit();
        // A loopback address on port 9 for any code that reads this system property, so such code
        // reaches no outside server.
        System.setProperty("promo.server.url", "http://127.0.0.1:9/");
    }

    /**
     * The default preferences file; the tests read module, CATG and the purchase flags from it
     * after app actions.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Runs the tasks already due on the main looper, so work that activities posted during setup
     * or a click has happened before the next assertion; it does not move the clock, which is why
     * tapCard uses idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen as the start screen's button opens it, then a tap on one of its cards. */
    private Intent tapCard(int card) {
        // setup() takes each activity through create, start and resume and makes it visible, as a
        // launch would.
        CrossPromoMainActivity start = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        // Advances the main-looper clock 20 ms and runs what falls due, so any work the start
        // button posted to run within that time has run before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The home screen is built from the very intent the start screen fired, so its extras
        // reach Main2Activity as in the app.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        idle();
        home.findViewById(card).performClick();
        // getNextStartedActivity removes the intent it returns from the queue; null means the card
        // started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static ViewGroup list(Activity activity) {
        // getChildCount counts the row views attached to this group, not the items behind them, so
        // the length checks below hold only when every row is attached at once.
        return activity.findViewById(R.id.recyclerAllDaysList);
    }

    private static String title(DayActivity day) {
        return ((TextView) day.findViewById(R.id.mtoolbar_title)).getText().toString();
    }

    /** Taps Start; the subscription screen shows in its dialog and nothing else opens. */
    private static Dialog startShowsSubscription(DayActivity day) {
        // buttonTwo is the day screen's Start; the idle lets any work the click posted run before
        // getLatestDialog is read.
        day.findViewById(R.id.buttonTwo).performClick();
        idle();
        // The most recent dialog shown in this test; it is returned so the last test can check the
        // plans inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.subscrptnLayout).getVisibility());
        // Null proves no intent is waiting, so the click opened no workout.
        assertNull(shadowOf(day).getNextStartedActivity());
        assertFalse(day.isFinishing());
        return dialog;
    }

    @Test
    public void challengeCardOpensDay31BehindTheSubscription() {
        // cv2 is the challenge card; the tap stores module=challenge before the day screen opens.
        Intent intent = tapCard(R.id.cv2);
        assertEquals(DayActivity.class.getName(), intent.getComponent().getClassName());
        // day_num is zero-based for this screen: 30 is the day that the last test sees started as
        // "Day 31".
        assertEquals(30, intent.getIntExtra("day_num", -1));
        assertEquals("challenge", prefs().getString("module", null));

        DayActivity day = Robolectric.buildActivity(DayActivity.class, intent).setup().get();
        idle();
        assertEquals(context.getString(R.string.challenge), title(day));
        String[] exercises = context.getResources().getStringArray(R.array.challengearray);
        // One row per entry of challengearray, and the first row shows the first entry's name.
        assertEquals(exercises.length, list(day).getChildCount());
        assertEquals(exercises[0], ((TextView) list(day).getChildAt(0).findViewById(R.id.individual_row_name)).getText().toString());
        startShowsSubscription(day);
        // Read with a default of true, so the test passes only if false was actually stored, not
        // if the key is missing.
        assertFalse(prefs().getBoolean("dialog_flag_custom", true));
    }

    @Test
    public void advancedCardListsSixWorkoutsEachBehindTheSubscription() {
        // cv3 opens the advanced list rather than a day, and stores module=advanced.
        Intent intent = tapCard(R.id.cv3);
        assertEquals(AdvanceExercises.class.getName(), intent.getComponent().getClassName());
        assertEquals("advanced", prefs().getString("module", null));

        AdvanceExercises advanced = Robolectric.buildActivity(AdvanceExercises.class, intent).setup().get();
        idle();
        // Opening AdvanceExercises must have created INAPP_TABLE; CheckDBEmpty is compared with 6,
        // so it yields a row count, one for each of the six categories checked next.
        DatabaseOperations db = new DatabaseOperations(context);
        assertTrue(db.tableExists(DatabaseHelper.INAPP_TABLE));
        assertEquals(6, db.CheckDBEmpty(DatabaseHelper.INAPP_TABLE));

        ViewGroup categories = advanced.findViewById(R.id.list_advance_exercise);
        assertEquals(6, categories.getChildCount());
        // The three arrays run in list order: entry i gives the name, image and exercise array
        // that row i and its day screen must show.
        String[] names = {"Weight Loss", "Plank", "Aerobics", "Buttocks", "Weight Gain", "Fat Burn"};
        int[] images = {R.drawable.weight_loss, R.drawable.plank_wrkout, R.drawable.aerobics,
                R.drawable.buttocks, R.drawable.weight_gain, R.drawable.fat_burn};
        int[] workouts = {R.array.weightLossWorkout, R.array.PlankWorkout, R.array.Aerobics,
                R.array.ButtocksWorkout, R.array.weightGainWorkout, R.array.FatBurnWorkout};
        // Each pass clicks one image and reads its intent straight away, since
        // getNextStartedActivity takes the oldest queued intent.
        for (int i = 0; i < 6; i++) {
            ImageView image = categories.getChildAt(i).findViewById(R.id.bodyPartImage);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            image.performClick();
            Intent open = shadowOf(advanced).getNextStartedActivity();
            assertEquals(DayActivity.class.getName(), open.getComponent().getClassName());
            // Unlike the challenge, day_num here is one-based and CATG holds the same number: row
            // 0 sends 1, and Fat Burn at i=5 sends and stores 6.
            assertEquals(i + 1, open.getIntExtra("day_num", -1));
            assertEquals("advanced", open.getStringExtra("day"));
            assertEquals(i + 1, prefs().getInt("CATG", 0));

            // A new DayActivity is built per category, so every pass starts from a screen no Start
            // tap has touched.
            DayActivity day = Robolectric.buildActivity(DayActivity.class, open).setup().get();
            idle();
            assertEquals(names[i], title(day));
            assertEquals(context.getResources().getStringArray(workouts[i]).length, list(day).getChildCount());
            startShowsSubscription(day);
        }
    }

    @Test
    public void subscriptionAnswersUnpaidUntilBillingReportsAPurchaseThenTheWorkoutStarts() throws Exception {
        // The challenge as card cv2 opens it from the start screen.
        ActivityController<DayActivity> controller = Robolectric.buildActivity(DayActivity.class, tapCard(R.id.cv2)).setup();
        idle();
        DayActivity day = controller.get();
        Dialog dialog = startShowsSubscription(day);

        // Plans, slider and feature list.
        for (int plan : new int[]{R.id.ll_monthly, R.id.ll_yeraly, R.id.ll_weekly}) {
            assertEquals(View.VISIBLE, dialog.findViewById(plan).getVisibility());
        }
        // The expected text, including its two trailing spaces, must match exactly.
        assertEquals("Accessible to all levels, Masters Workshop, Pose Library.  ",
                ((TextView) dialog.findViewById(R.id.tv_auto_image_slider)).getText().toString());
        ViewGroup features = dialog.findViewById(R.id.productList);
        // The feature list has three rows, and the first is the ad-free line.
        assertEquals(3, features.getChildCount());
        assertEquals("Ad-free experience",
                ((TextView) features.getChildAt(0).findViewById(R.id.prdlisttxtview)).getText().toString());

        // Billing has no products to sell: buying answers unpaid.
        dialog.findViewById(R.id.ll_weekly).performClick();
        // The weekly plan is chosen before Continue; the failed purchase leaves only a toast, the
        // custom-dialog flag still false and no started activity.
        dialog.findViewById(R.id.cont_btn).performClick();
        idle();
        assertEquals("Something went wrong, please try again..", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("dialog_flag_custom", true));
        assertNull(shadowOf(day).getNextStartedActivity());

        // Billing reports a paid purchase (only a test can make one); back on the day, the workout starts.
        Purchase paid = new Purchase("{\"productIds\":[\"YOUR_WEEKLY_SUBSCRIPTION_ID\"],\"purchaseState\":1,"
                + "\"acknowledged\":false,\"purchaseToken\":\"token\"}", "signature");
        ((AbsWomenApplication) context).getBillingClientLifecycle().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(paid));
        // Defaults of false make these pass only when true was stored.
        assertTrue(prefs().getBoolean("dialog_flag_custom", false));
        assertTrue(prefs().getBoolean("purchaseonResume", false));

        // The workout starts on resume, not in the purchase callback: pause then resume makes the
        // day screen start MainExerciseActivity with "Day 31", close the dialog, finish itself and
        // store purchaseonResume as false.
        controller.pause().resume();
        idle();
        Intent workout = shadowOf(day).getNextStartedActivity();
        assertEquals(MainExerciseActivity.class.getName(), workout.getComponent().getClassName());
        assertEquals("Day 31", workout.getStringExtra("day"));
        assertFalse(dialog.isShowing());
        assertTrue(day.isFinishing());
        assertFalse(prefs().getBoolean("purchaseonResume", true));
    }
}
