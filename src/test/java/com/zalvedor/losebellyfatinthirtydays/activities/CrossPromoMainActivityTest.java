/*
 * Robolectric tests drive the start screen through its terms, consent, splash ad, language, promo
 * list, exit, push and remote-settings paths, plus the rest and completion screens that reuse its
 * saved list. A python3 http.server on a free loopback port serves stubs/promo-server for the
 * whole class, and the property promo.server.url is set to it before every test; a few tests then
 * repoint it at a closed port or a missing path. Screens start through launch, which waits until
 * the remote settings reach the default prefs before applying a test's overrides. The nested
 * shadows replace consent and native ad loading, and the native ones share static fields between
 * builder, loader and ad.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.RemoteMessage;
import com.zalvedor.losebellyfatinthirtydays.AdFailures;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.fcm.MyFirebaseMessagingService;
import com.zalvedor.losebellyfatinthirtydays.utils.AdmobAds;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.Constants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The start screen's jobs (J2-J8) with the promo server stand-in served from loopback. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoMainActivityTest {
    /**
     * This app's own package; several tests assert that it never appears in the saved or drawn
     * promo lists.
     */
    private static final String OWN = "com.zalvedor.losebellyfatinthirtydays";
    /**
     * Titles the promo grid must show, in this order, once the list from the loopback server has
     * been drawn.
     */
    private static final List<String> OTHER_APPS = List.of("Yoga Daily", "Step Counter", "Water Reminder", "Sleep Sounds");
    /**
     * Two entries, one of them this app; the failing-server test expects only Yoga Daily drawn
     * while the stored string stays unchanged, so the filtering happens when drawing, not by
     * rewriting the saved copy.
     */
    private static final String SAVED_LIST = "[{\"app_name\":\"Yoga Daily\",\"app_package\":\"com.example.yogadaily\"},"
            + "{\"app_name\":\"Own App Entry\",\"app_package\":\"" + OWN + "\"}]";
    /**
     * Package passed as instrumentedPackages so Robolectric instruments the consent classes and
     * the consent shadows below take effect.
     */
    private static final String UMP = "com.google.android.ump";
    /**
     * One error object handed to both consent failure paths; only its code and message are
     * defined.
     */
    private static final FormError NO_NETWORK = new FormError() {
        @Override
        public int getErrorCode() {
            return 2;
        }

        @Override
        public String getMessage() {
            return "No network.";
        }
    };
    /**
     * Started once in startPromoServer and destroyed in stopPromoServer, so every test shares the
     * same process.
     */
    private static Process server;
    /**
     * Ends with a slash, so a test can append a path such as missing/ to reach a file that does
     * not exist.
     */
    private static String serverUrl;
    private final Context app = RuntimeEnvironment.getApplication();

    /** Native ad loads: a unit in {@code failing} reports a failure a second later, the others load at once. */
    @Implements(AdLoader.Builder.class)
    public static class NativeLoads {
        /**
         * Static because NativeLoader and NativeAdDestroys are separate shadow objects that read
         * what the builder shadow recorded. Only the latest builder's unit and listeners are kept,
         * so a second builder made before loadAd overwrites them.
         */
        static final Set<String> failing = new HashSet<>();
        static final Set<NativeAd> destroyed = new HashSet<>();
        static String unit;
        static NativeAd.OnNativeAdLoadedListener loaded;
        static AdListener failed;
        @RealObject private AdLoader.Builder builder;

        /**
         * Robolectric's hook for shadowing a constructor; it only records the unit id that loadAd
         * later checks against failing.
         */
        @Implementation
        protected void __constructor__(Context context, String adUnitId) {
            unit = adUnitId;
        }

        /**
         * Returning the real builder lets a chained call go on to the next shadowed method, as the
         * real builder would.
         */
        @Implementation
        public AdLoader.Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            loaded = listener;
            return builder;
        }

        @Implementation
        public AdLoader.Builder withAdListener(AdListener listener) {
            failed = listener;
            return builder;
        }
    }

    @Implements(AdLoader.class)
    public static class NativeLoader {
        /**
         * The listeners are copied into locals before posting, so a builder created later cannot
         * redirect this load's callbacks; the unit, however, is checked right away, not when the
         * task runs.
         */
        @Implementation
        public void loadAd(AdRequest request) {
            NativeAd.OnNativeAdLoadedListener onLoaded = NativeLoads.loaded;
            AdListener onFailed = NativeLoads.failed;
            Handler main = new Handler(getMainLooper());
            // Success is posted with no delay and runs on the next idle; failure waits 1000 ms, so
            // a test must advance the looper by at least a second to see it.
            if (!NativeLoads.failing.contains(NativeLoads.unit)) main.post(() -> onLoaded.onNativeAdLoaded(new NativeAd()));
            else main.postDelayed(() -> onFailed.onAdFailedToLoad(new LoadAdError() {
                @Override
                public String getMessage() {
                    return "No fill.";
                }
            }), 1000);
        }
    }

    @Implements(NativeAd.class)
    public static class NativeAdDestroys {
        /**
         * The ad this shadow belongs to; destroy records it in a set instead of running, so a test
         * can ask which ads were destroyed.
         */
        @RealObject private NativeAd ad;

        @Implementation
        public void destroy() {
            NativeLoads.destroyed.add(ad);
        }
    }

    @BeforeClass
    public static void startPromoServer() throws Exception {
        int port = freePort();
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1",
                "--directory", "stubs/promo-server").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        serverUrl = "http://127.0.0.1:" + port + "/";
        // Polls until the server accepts a connection: failures at i from 0 to 100 sleep 100 ms
        // each, and the failure at i = 101 is rethrown, so it gives up after 102 attempts and
        // about 10 s of sleeping.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (i > 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopPromoServer() {
        server.destroy();
    }

    private static int freePort() throws IOException {
        // Port 0 lets the OS choose a free port; the socket is closed on return, so nothing
        // listens there afterwards, which is why tests also use this to build a URL that refuses
        // connections.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    @Before
    public void pointAtPromoServer() {
        // Set before every test because some tests point the property elsewhere; this undoes such
        // a change before the next test runs.
        System.setProperty("promo.server.url", serverUrl);
    }

    private SharedPreferences prefs() {
        // Default prefs, where the remote settings are copied and where launch writes its
        // overrides.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private SharedPreferences user() {
        // The user prefs file, in private mode (0), where the tests look for the saved promo JSON
        // and version.
        return app.getSharedPreferences("user", 0);
    }

    /**
     * Starts the screen. The pairs in {@code remote} stand for values served by Remote Config: they are
     * put into prefs right after FirebaseRemote has copied its settings there.
     */
    private CrossPromoMainActivity launch(Intent intent, String... remote) {
        // Runs leftover tasks first, so nothing queued earlier can write the marker key after it
        // has been removed.
        shadowOf(getMainLooper()).idle();
        // The key serves as a marker: it is removed here, and its return shows that the remote
        // settings have been copied.
        prefs().edit().remove("inter_backpress_workout_toolbar").commit();
        ActivityController<CrossPromoMainActivity> c = Robolectric.buildActivity(CrossPromoMainActivity.class, intent).create();
        while (!prefs().contains("inter_backpress_workout_toolbar")) shadowOf(getMainLooper()).runOneTask();
        SharedPreferences.Editor editor = prefs().edit();
        // Pairs are key then value; launch("inter_splash", "0") stores inter_splash = "0". An odd
        // count throws at remote[i + 1]. Writing after the copy makes these values win over the
        // copied ones.
        for (int i = 0; i < remote.length; i += 2) editor.putString(remote[i], remote[i + 1]);
        editor.commit();
        // Start, resume and visible run only after the overrides are committed.
        return c.start().resume().visible().get();
    }

    private CrossPromoMainActivity launch(String... remote) {
        return launch(new Intent(app, CrossPromoMainActivity.class), remote);
    }

    /**
     * Each round sleeps 50 ms of real time and then runs the main looper's due tasks; after at
     * most 200 rounds (about 10 s) the condition is asserted once more, failing the test if it is
     * still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first and in child order, collecting every TextView's text whatever its visibility,
     * empty strings included.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static int visibility(Activity a, int id) {
        // Throws NullPointerException if no view with that id exists in the activity.
        return a.findViewById(id).getVisibility();
    }

    // J2
    @Test
    public void firstLaunchShowsTermsWhoseStartButtonRunsTheAdFlowOnce() {
        // Notification permission is granted first, and the test then expects notification_req set
        // true by the launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        CrossPromoMainActivity a = launch();
        assertTrue(prefs().getBoolean("notification_req", false));
        assertTrue(a.termsDialog.isShowing());
        TextView terms = a.termsDialog.findViewById(R.id.termstext);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second of the two links must open the privacy policy URL; the assertion reads it
        // from the next started activity's data.
        links[1].onClick(terms);
        assertEquals("https://legal.example/p/privacy-policy.html", shadowOf(a).getNextStartedActivity().getDataString());

        a.termsDialog.findViewById(R.id.startbutton).performClick();
        assertFalse(prefs().getBoolean("termsncondonce", true));
        assertFalse(a.termsDialog.isShowing());
        assertTrue(a.countDownTimer != null);

        // Prefs persist within a test, so this second launch sees termsncondonce false, shows no
        // terms dialog and goes straight to the loading layout.
        CrossPromoMainActivity later = launch();
        assertNull(later.termsDialog);
        assertEquals(View.VISIBLE, visibility(later, R.id.ad_loading_layout));
    }

    /** A consent update that fails, as it does offline. */
    @Implements(ConsentInformation.class)
    public static class ConsentUpdateFails {
        /**
         * Posts the failure to the main looper instead of calling it inline, so it runs when the
         * test idles the looper, after requestConsentInfoUpdate has returned.
         */
        @Implementation
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                ConsentInformation.OnConsentInfoUpdateSuccessListener success,
                ConsentInformation.OnConsentInfoUpdateFailureListener failure) {
            new Handler(getMainLooper()).post(() -> failure.onConsentInfoUpdateFailure(NO_NETWORK));
        }
    }

    /** A consent form that reports an error. */
    @Implements(UserMessagingPlatform.class)
    public static class ConsentFormFails {
        @Implementation
        public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
            new Handler(getMainLooper()).post(() -> listener.onConsentFormDismissed(NO_NETWORK));
        }
    }

    /**
     * Idles first so posted consent callbacks have run, then counts every dialog shown in the test
     * that holds a start button, which only the terms dialog has.
     */
    private static long termsScreensShown() {
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.startbutton) != null).count();
    }

    // J2 when consent fails while ads may still be requested: the launch flow runs once
    @Test
    @Config(shadows = ConsentUpdateFails.class, instrumentedPackages = UMP)
    public void failedConsentUpdateShowsTheTermsOnce() {
        launch();
        // Exactly one: the failure path must not show the terms a second time on top of the first.
        assertEquals(1, termsScreensShown());
    }

    @Test
    @Config(shadows = ConsentFormFails.class, instrumentedPackages = UMP)
    public void consentFormErrorShowsTheTermsOnce() {
        launch();
        assertEquals(1, termsScreensShown());
    }

    // J3
    @Test
    public void splashInterstitialShowsThenLanguageScreenAndLoadingLayoutHides() {
        // Marks the terms as accepted so the launch skips the terms dialog and goes straight to
        // the splash ad.
        prefs().edit().putBoolean("termsncondonce", false).commit();
        CrossPromoMainActivity a = launch();
        assertEquals(View.VISIBLE, visibility(a, R.id.ad_loading_layout));
        assertTrue(a.loadingDialog.isShowing());
        // Checked before the looper moves on, while the loading dialog is still up.
        assertEquals("inter2AdLoaded", a.adLoadState);

        // Two seconds of looper time let the interstitial show and the screen then move on to the
        // language list.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("onAdShowedFullScreenContent original")));
        assertEquals(View.VISIBLE, visibility(a, R.id.langLay));
        assertEquals(View.GONE, visibility(a, R.id.ad_loading_layout));
        assertFalse(a.loadingDialog.isShowing());
        assertFalse(a.countDownFinished);
    }

    // J4, with inter_splash "0": no ad is requested and the language list shows at once
    @Test
    public void languageChoiceIsStoredAndDoneRestoresTheHome() {
        // inter_splash is set before create and again as an override after the copy, because the
        // copy replaces stored values, as the J8 test shows for loadingad.
        prefs().edit().putBoolean("termsncondonce", false).putString("inter_splash", "0").commit();
        CrossPromoMainActivity a = launch("inter_splash", "0");
        assertNull(a.countDownTimer);
        assertEquals(View.VISIBLE, visibility(a, R.id.langLay));
        ViewGroup list = a.findViewById(R.id.recycler_language);
        // Thirteen language rows; the row at position 2 is Russian, which is why position 2 and
        // the code ru are expected after its click.
        assertEquals(13, list.getChildCount());
        assertEquals("Russian", texts(list.getChildAt(2)).get(0));

        list.getChildAt(2).findViewById(R.id.langrl).performClick();
        assertEquals(2, app.getSharedPreferences("radio_button", 0).getInt("radiobtnposition", -1));
        assertEquals("ru", app.getSharedPreferences("language_file", 0).getString("languageToLoad", null));
        assertEquals("ru", a.getResources().getConfiguration().locale.getLanguage());

        a.findViewById(R.id.donelang).performClick();
        assertEquals(View.INVISIBLE, visibility(a, R.id.langLay));
        assertEquals(View.GONE, visibility(a, R.id.ad_loading_layout));
        assertEquals(View.VISIBLE, visibility(a, R.id.recycler_view_crosspromtion));
        assertEquals(View.VISIBLE, visibility(a, R.id.toolbar));
        assertFalse(prefs().getBoolean("languageOnce", true));
    }

    // J4's native ad: a backup that loads before the original fails takes the slot; a later failed
    // backup load leaves the backup shown alive
    @Test
    @Config(shadows = {NativeLoads.class, NativeLoader.class, NativeAdDestroys.class}, instrumentedPackages = AdFailures.ADS)
    public void languageNativeAdFallsBackToTheBackup() {
        // Clears the static callback so a value left by an earlier test in the same JVM does not
        // reach this one.
        AdmobAds.nativeAdCallBack = null;
        // The original language unit fails one second after its request; the second of idling lets
        // that failure fire so the backup can take the slot.
        NativeLoads.failing.add(Constants.ADMOB_AD_native_language);
        CrossPromoMainActivity a = launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup slot = a.findViewById(R.id.nativeAdContainerlang);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(texts(slot).contains("Sample ad"));

        a.admobAds.refreshAd_Lang(5, "backup", null); // the original has failed, so this one shows on load
        shadowOf(getMainLooper()).idle();
        // Marks the backup unit failing only after the first backup load has landed, so the second
        // request fails a second later while the backup ad is still shown.
        NativeLoads.failing.add(Constants.ADMOB_AD_native_language_backup);
        a.admobAds.refreshAd_Lang(5, "backup", null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The slot still holds one child and the ad currently shown is not among the destroyed
        // ones.
        assertEquals(1, slot.getChildCount());
        assertFalse(NativeLoads.destroyed.contains(a.admobAds.currentNativeAd));
    }

    // J5
    @Test
    public void promoListIsSavedWithoutThisAppAndDrawnOnlineThenOffline() throws Exception {
        CrossPromoMainActivity a = launch();
        // The promo JSON is fetched from the loopback server, so the test waits in real time until
        // the list is saved.
        waitFor(() -> user().contains("json_string_appsList"));
        assertFalse(user().getString("json_string_appsList", "").contains(OWN));
        assertFalse(user().getString("json_string_dialog", "").contains(OWN));
        // The exit-dialog list keeps other apps such as the meal planner but drops this app.
        assertTrue(user().getString("json_string_dialog", "").contains("com.example.mealplanner"));
        assertEquals(OTHER_APPS, texts(a.findViewById(R.id.recycler_view_crosspromtion)));

        // Offline in two ways: the default network is marked inactive and the URL points at a port
        // with nothing listening, so the second screen can only draw the saved copy.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        System.setProperty("promo.server.url", "http://127.0.0.1:" + freePort() + "/");
        CrossPromoMainActivity offline = launch();
        assertEquals(OTHER_APPS, texts(offline.findViewById(R.id.recycler_view_crosspromtion)));
        // Offline, the collapsing header must use the bundled half_cross_promo_image drawable.
        assertEquals(R.drawable.half_cross_promo_image,
                shadowOf(offline.findViewById(R.id.collapsingLayout).getBackground()).getCreatedFromResId());
    }

    // J5 with crosspromo_home "0" served: the list is saved but the grid stays hidden
    @Test
    public void crossPromoHomeZeroHidesTheGrid() throws Exception {
        CrossPromoMainActivity a = launch("crosspromo_home", "0");
        waitFor(() -> user().contains("json_string_appsList"));
        assertEquals(View.GONE, visibility(a, R.id.recycler_view_crosspromtion));
        assertEquals(View.GONE, visibility(a, R.id.trMorerelative));
        // With the grid hidden, the header is expected to stretch to the full display height in
        // pixels.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels,
                a.findViewById(R.id.collapsingLayout).getLayoutParams().height);
    }

    // J5 with the promo server failing: the saved copy is drawn, still without this app
    @Test
    public void failingPromoServerDrawsTheSavedList() throws Exception {
        // Nothing listens on a freshly closed port, so every request to the promo server fails.
        System.setProperty("promo.server.url", "http://127.0.0.1:" + freePort() + "/");
        user().edit().putString("json_string", SAVED_LIST).commit();
        CrossPromoMainActivity a = launch();
        ViewGroup grid = a.findViewById(R.id.recycler_view_crosspromtion);
        waitFor(() -> !texts(grid).isEmpty());
        assertEquals(List.of("Yoga Daily"), texts(grid));
        assertEquals(SAVED_LIST, user().getString("json_string", null));
    }

    // J5 with the promo server answering an error status: no crash, the saved version stays
    @Test
    public void versionErrorStatusKeepsTheSavedVersion() throws Exception {
        // The path does not exist on the http.server, so the version request gets an error status.
        System.setProperty("promo.server.url", serverUrl + "missing/");
        user().edit().putInt("fbPhotVersion", 1).commit();
        launch();
        // Nothing changes to wait for, so it waits a fixed 60 rounds of 50 ms, about 3 s, before
        // checking that the version stayed 1.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(1, user().getInt("fbPhotVersion", 0));
    }

    // J6
    @Test
    public void backShowsTheExitDialogWithTheOtherAppsAndOkExits() throws Exception {
        CrossPromoMainActivity a = launch();
        waitFor(() -> user().contains("json_string_dialog"));
        a.onBackPressed();
        shadowOf(getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The exit dialog shows the saved dialog list: two apps, with this app left out.
        assertEquals(List.of("Home Workout", "Meal Planner"), texts(exit.findViewById(R.id.recyclerAdd)));

        SecurityManager previous = System.getSecurityManager();
        int[] status = {-1};
        // checkPermission allows everything, including putting the previous manager back;
        // checkExit records the code and throws, so System.exit cannot stop the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        // The SecurityException from checkExit is expected and swallowed, and finally restores the
        // previous manager even if another error occurs.
        try {
            exit.findViewById(R.id.btnYes).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        // status starts at -1, so 0 here proves that exit was requested with code 0.
        assertEquals(0, status[0]);
        assertFalse(exit.isShowing());
    }

    /**
     * Builds the given number of exercises with 5 cycles and two images each, starts the player on
     * Day 1, skips, and after a second presses next, then allows three seconds for what follows.
     * With two exercises a rest screen is expected; with one, the next activity started is the
     * completion screen.
     */
    private MainExerciseActivity playerSkippedToTheEndOfTheFirstExercise(int exercises) {
        ArrayList<WorkoutData> list = new ArrayList<>();
        for (int i = 0; i < exercises; i++) {
            WorkoutData exercise = new WorkoutData();
            exercise.setExcName("Exercise_" + i);
            exercise.setExcDescResId(R.string.app_name);
            exercise.setImageIdList(new int[]{R.drawable.splash_logo, R.drawable.splash_logo});
            exercise.setExcCycles(5);
            list.add(exercise);
        }
        MainExerciseActivity player = Robolectric.buildActivity(MainExerciseActivity.class,
                new Intent(app, MainExerciseActivity.class).putExtra("day", "Day 1").putExtra("day_value_number", 0)
                        .putExtra("workoutDataList", list)).setup().get();
        player.findViewById(R.id.skip).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.findViewById(R.id.next_exercise).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return player;
    }

    // J13 and J14 on a normal run: a rest and the completion screen draw the list the start screen saved
    @Test
    public void restAndCompletionScreensDrawTheSavedApps() throws Exception {
        launch();
        waitFor(() -> user().contains("json_string_appsList"));
        MainExerciseActivity resting = playerSkippedToTheEndOfTheFirstExercise(2);
        assertEquals(View.VISIBLE, visibility(resting, R.id.restScreen));
        assertEquals(OTHER_APPS, texts(resting.findViewById(R.id.recycler_view_crosspromtion)));

        new DatabaseOperations(app).insertExcALLDayData(); // as the plan screen does when it first opens
        MainExerciseActivity done = playerSkippedToTheEndOfTheFirstExercise(1);
        CompletionExcActivity completion = Robolectric.buildActivity(CompletionExcActivity.class,
                shadowOf(done).getNextStartedActivity()).setup().get();
        assertEquals(OTHER_APPS, texts(completion.findViewById(R.id.recycler_view_crosspromtion)));
    }

    // J7
    @Test
    public void pushOpensTheScreenWhichKeepsThePackageForTheInstallReceiver() {
        // The push carries a package and a banner URL on the loopback server, along with a title
        // and body.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(
                Map.of(AppUtils.APP_PACKAGE_NAME, "com.example.yogadaily", AppUtils.APP_BANNER_URL, serverUrl + "icon.png"),
                "New app", "Try Yoga Daily"));
        // The notification is read from id 0 of the notification manager.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New app", n.extras.getString(Notification.EXTRA_TITLE));
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's content intent must open the start screen itself.
        assertEquals(CrossPromoMainActivity.class.getName(), opened.getComponent().getClassName());

        launch(opened);
        assertEquals("com.example.yogadaily", app.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, 0)
                .getString("appPackageNameFromFCM", null));
        // A package-added broadcast for the kept package must lead to an analytics log naming it
        // as installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.yogadaily")));
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.contains("installed") && l.msg.contains("com.example.yogadaily")));
    }

    // J7 without a package: the notification still opens the screen, nothing is kept
    @Test
    public void pushWithoutPackageKeepsNothing() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage(Map.of(), "Workout", "Time to train"));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        launch(shadowOf(n.contentIntent).getSavedIntent());
        // Opening the screen from such a notification must leave no package in the FCM prefs.
        assertFalse(app.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, 0).contains("appPackageNameFromFCM"));
    }

    // J7: a later push's extras replace those of the unopened notification; a data-only push shows nothing
    @Test
    public void laterPushOpensWithItsOwnPackageAndDataOnlyPushShowsNothing() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Map.of(AppUtils.APP_PACKAGE_NAME, "com.example.yogadaily"), "New app", "Try Yoga Daily"));
        service.onMessageReceived(new RemoteMessage(Map.of(AppUtils.APP_PACKAGE_NAME, "com.example.stepcounter"), "New app", "Try Step Counter"));
        // The third push has data but no title or body; notification 0 must still hold the second
        // push's text and package, so it neither replaces it nor shows anything.
        service.onMessageReceived(new RemoteMessage(Map.of(AppUtils.APP_PACKAGE_NAME, "com.example.sleepsounds"), null, null));

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Try Step Counter", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("com.example.stepcounter", shadowOf(n.contentIntent).getSavedIntent().getStringExtra(AppUtils.APP_PACKAGE_NAME));
    }

    // J8
    @Test
    public void remoteSettingsAreCopiedIntoPrefsAndMain2ActivitySavesTheModes() {
        // Seeds values the remote copy must overwrite: loadingad becomes 20000 and crosspromo_home
        // 1.
        prefs().edit().putString("loadingad", "5").putString("crosspromo_home", "0").commit();
        // Built directly, not through launch, so no overrides are written after the copy.
        CrossPromoMainActivity a = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        assertEquals("20000", prefs().getString("loadingad", null));
        assertEquals("1", prefs().getString("crosspromo_home", null));
        assertEquals("1", prefs().getString("inter_backpress_workout_toolbar", null));

        a.findViewById(R.id.btnStart).performClick();
        // Twenty milliseconds of looper time let the button's handling start Main2Activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // Setting up Main2Activity must save both modes as 1 in the default prefs.
        Robolectric.buildActivity(Main2Activity.class, next).setup();
        assertEquals("1", prefs().getString("VIPMODE", null));
        assertEquals("1", prefs().getString("SUBSCRIPTIONMODE", null));
    }
}
