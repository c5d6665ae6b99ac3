/*
 * Runs the app's launch screen: the consent check, the splash interstitial flow, the first-run
 * terms and language screens, the cross-promotion grid and the exit dialog. onCreate sets up
 * preferences, billing, views and the consent request; once ads may be requested,
 * initializeMobileAdsSdk runs loadAdsWithTimer a single time, which shows the terms screen on
 * first launch or goes straight into the ad flow. That flow loads a primary and a backup
 * interstitial in parallel while a countdown timer runs. The first outcome to arrive sets
 * stopCountdown and calls setLanguageOnAdClosed, which opens the language picker or hides the
 * loading layout. Separately, the cross-promo list is downloaded or read back from the "user"
 * prefs as JSON and shown in a grid, and back press offers the saved dialog list before the
 * process exits.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.adapters.FirstScreenCrossPromoAdapter;
import com.zalvedor.losebellyfatinthirtydays.adapters.LanguageAdapter;
import com.zalvedor.losebellyfatinthirtydays.adapters.MyAdapter;
import com.zalvedor.losebellyfatinthirtydays.fcm.AppInstalledReceiver;
import com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo.AppsList;
import com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo.AppsListDialog;
import com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo.CrossPromotionList;
import com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo.RetroClient;
import com.zalvedor.losebellyfatinthirtydays.retrofit_cross_promo.VersionList;
import com.zalvedor.losebellyfatinthirtydays.utils.AbsWomenApplication;
import com.zalvedor.losebellyfatinthirtydays.utils.AdmobAds;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.zalvedor.losebellyfatinthirtydays.utils.Constants;
import com.zalvedor.losebellyfatinthirtydays.utils.InterstitalAdCallBack;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.evnonex.subscription.Subscription.SubIDs;
import com.evnonex.subscription.Subscription.Subscription;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrossPromoMainActivity extends AppCompatActivity {
    /**
     * Set to true when loadAdsWithTimer starts; being static, it can be read without an instance
     * of this activity.
     */
    public static boolean consentDialogOverlap;
    /**
     * Guards initializeMobileAdsSdk. Both onCreate and the consent form callback can call it, so
     * getAndSet lets only the first caller initialise the SDK and start loadAdsWithTimer.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Built by showLoadingAdDialog, which makes a new dialog on each call and overwrites this
     * reference; every dismiss check in the ad callbacks acts on whichever dialog the field holds
     * at that moment.
     */
    public Dialog loadingDialog;
    public LinearLayout languageLayout;
    public LinearLayout tryMoreLayout;
    public RadioButton selectedRadioButton = null;
    /**
     * Null until the backup interstitial load completes, then "inter2AdLoaded" or
     * "inter2AdFailed". The primary's failure handler reads it to choose between showing the
     * backup at once and marking it pending.
     */
    public String adLoadState;
    public boolean languageOnce;
    public RecyclerView.LayoutManager layoutManager;
    public int fbPhotoVersion;
    public CountDownTimer countDownTimer;
    /**
     * Set by any ad outcome that ends the wait. The timer's next tick sees it and cancels, so
     * onFinish never runs; onFinish sets it back to false.
     */
    public boolean stopCountdown = false;
    public boolean countDownFinished = false;
    /**
     * Set when the primary fails while adLoadState is still null, so the backup's onAdLoaded shows
     * the backup as soon as it arrives.
     */
    public boolean pendingInterstitial = false;
    public ConsentInformation consentInformation;
    /**
     * Package name and banner URL taken from notification intent extras; the name is saved to
     * prefs only when both extras are present.
     */
    private String appPackageNameFromFCM = null;
    private String appPackageUrlFromFCM = null;
    private RecyclerView recycler_view_cross_promotion;
    private ImageView logo_first;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView cross_promo_heading;
    private FirebaseAnalytics fire_base_analytics;
    private ImageView btnStart;
    private Button startButton;
    private List<AppsListDialog> appsListDialogs;
    private List<AppsList> appsLists;
    private AppBarLayout appBarLayout;
    private RelativeLayout adLoadingLayout;
    /**
     * Screen size in pixels, filled by gettingWidthAndHeight.
     */
    private int width, height;
    public boolean isTablet;
    private DisplayMetrics display;
    private String languageToLoad;
    private InterstitialAd interstitial;
    private ShimmerFrameLayout big_native_shimmer_cross, big_native_shimmer_lang;
    private AppInstalledReceiver br;
    private FirebaseRemote remoteConifg;
    /**
     * Channel id registered by createNotificationChannel on each resume.
     */
    private final String CHANNEL_ID = "reminder_notification";
    private BillingClientLifecycle billingClientLifecycle;
    private SharedPreferences preferences;
    private Context context;
    public AdmobAds admobAds;

    public CommonMethods commonMethods;
    public AlertDialog termsDialog;
    /**
     * Receives "onInter1AdFailed" from the primary interstitial's load failure. It is assigned
     * late in onCreate, after ad loading may already have been started.
     */
    public InterstitalAdCallBack interstitialCallback;
    /**
     * Backup interstitial, held from its load until show2InterstitialAd displays it.
     */
    public InterstitialAd secondInterstitialAd;


    /**
     * Picks the splash ad path from the "inter_splash" pref. With "1" and no "dialog_flag_custom",
     * the path loads both interstitials and starts the fallback timer, and whichever finishes
     * first moves the screen on. With the flag set it goes straight to the language step. With "0"
     * it first closes any loading dialog. Any other value matches no case and does nothing.
     */
    private void triggerInterstitialAdWithTimer() {
        String interSplash = preferences.getString("inter_splash", "1");
        switch (interSplash) {
            case "1":
                Log.e("TAG", "dialog_flag_custom: " + preferences.getBoolean("dialog_flag_custom", false));
                if (!preferences.getBoolean("dialog_flag_custom", false)) {
                    // The backup starts loading at the same time as the primary, so it can already
                    // be ready if the primary fails, rather than being requested only after that
                    // failure.
                    setAdmodAds("InterstitialAd", "YOUR_INTERSTITIAL_AD_UNIT_ID");
                    setUpLoadingTimeAd2("YOUR_BACKUP_INTERSTITIAL_AD_UNIT_ID");
                    startTimer();
                } else {
                    setLanguageOnAdClosed();
                }
                break;
            case "0":
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                setLanguageOnAdClosed();
                break;
        }
    }

    /**
     * Fetches the server's version number and stores it as "fbPhotVersion" in the "user" prefs.
     * The request is asynchronous, so the comparison in onCreate that follows reads the value
     * saved on an earlier launch, not this response.
     */
    private void LoadVersionFirebase() {
        RetroClient.getApiService().getVersion().enqueue(new Callback<VersionList>() {
            @Override
            public void onResponse(Call<VersionList> call, Response<VersionList> response) {
                // An error status has no body; the saved version stays.
                if (!response.isSuccessful()) {
                    return;
                }
                SharedPreferences userPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = userPreferences.edit();
                editor.putInt("fbPhotVersion", response.body().getHealthwVersion());
                editor.commit();
            }

            @Override
            public void onFailure(Call<VersionList> call, Throwable t) {
                Log.w("AppVersion", "Firebase Version Failure");
            }
        });
    }

    /**
     * Removes this app from the dialog list by matching its package name, ignoring case. Only the
     * first match is removed and the list is changed in place. For example, [a, thisApp, b] gives
     * position 1 and becomes [a, b]; with no match, position stays -1 and the list is unchanged.
     */
    private void RemoveExistingAppsListDialogPkgName(List<AppsListDialog> appsListDialogs) {
        int postion = -1;
        for (int i = 0; i < appsListDialogs.size(); i++) {
            if (appsListDialogs.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {
                postion = i;
                break;
            }
        }
        if (postion >= 0) {
            appsListDialogs.remove(postion);
        }
    }

    /**
     * Same first-match removal as for the dialog list, applied to the home-grid entries.
     */
    private void RemoveExistingAppsListPkgName(List<AppsList> appsLists) {
        int postion = -1;
        for (int i = 0; i < appsLists.size(); i++) {
            if (appsLists.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {
                postion = i;
                break;
            }
        }
        if (postion >= 0) {
            appsLists.remove(postion);
        }
    }

    /**
     * Shows the full-screen terms dialog on first launch. Online, with no custom flag and
     * inter_splash "1", it opens the loading dialog behind it. Offline, it opens the language
     * picker at once, only while "languageOnce" is still true. The start button then records
     * acceptance and starts the ad flow.
     */
    private void callTermsAndCondtition() {
        if (commonMethods.isConnectedToInternet()) {
            Log.e("TAG", "dialog_flag_custom callTermsAndCondtition: " + preferences.getBoolean("dialog_flag_custom", false));
            if (!preferences.getBoolean("dialog_flag_custom", false)) {
                if (preferences.getString("inter_splash", "1").equals("1")) {
                    Log.e("TAG", "showLoadingAdDialog");
                    showLoadingAdDialog();
                }
            }

        } else {
            // Offline, the picker is opened here and "languageOnce" is saved false. As a result,
            // the language native-ad block later in loadAdsWithTimer is skipped on this launch.
            languageOnce = preferences.getBoolean("languageOnce", true);
            if (languageOnce) {
                setLanguageDialog();
                commonMethods.saveBoolean("languageOnce", false, context);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View termsView = getLayoutInflater().inflate(R.layout.terms_conditions_layout, null);
        builder.setView(termsView);
        termsDialog = builder.create();

        termsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true on the back key's release consumes it, so back cannot close the
                // terms screen; only the start button leaves it.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
            }
        });
        builder.setCancelable(false);
        final RelativeLayout startbutton = termsView.findViewById(R.id.startbutton);

        startbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing "termsncondonce" makes later launches skip this dialog and go straight
                // into the ad flow in loadAdsWithTimer.
                preferences.edit().putBoolean("termsncondonce", false).commit();

                // While this is true, the ad-loaded paths do not open a second loading dialog.
                // Every shown, dismissed or failed-to-show callback sets it back to false.
                commonMethods.saveBoolean("privacy_start_clicked", true, context);

                if (termsDialog != null && termsDialog.isShowing()) {
                    termsDialog.dismiss();
                }

                Log.e("TAG", "dialog_flag_custom get started click: " + preferences.getBoolean("dialog_flag_custom", false));

                // With the custom flag set no interstitial is loaded, so any loading dialog still
                // on screen is closed here instead of by an ad callback.
                if (preferences.getBoolean("dialog_flag_custom", false)) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                triggerInterstitialAdWithTimer();
            }
        });
        TextView textView = termsView.findViewById(R.id.termstext);
        customTextView(textView);
        termsDialog.show();
    }

    /**
     * Runs only on API 33 (TIRAMISU) and above. It is called on every resume, and re-creating a
     * channel with the same id only updates its name and description.
     */
    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CharSequence name = "Reminder Notification";
            String description = "Include all the notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Builds "By Continuing, you accept our Term of services and acknowledge of our Privacy
     * Policy" with two tappable links. The prefix is 30 chars and "Term of services" is 16, so the
     * first link spans 30–46. The second white span starts at 30 + 16 = 46 and covers the 23-char
     * middle phrase up to 69. The " Privacy Policy" link takes 69–84.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "By Continuing, you accept our ");
        spanTxt.append("Term of services");
        spanTxt.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                spanTxt.length(), 0);
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/terms-and-conditions.html")));
            }
        }, spanTxt.length() - "Term of services".length(), spanTxt.length(), 0);
        spanTxt.append(" and acknowledge of our");
        spanTxt.setSpan(new ForegroundColorSpan(Color.WHITE),
                "By Continuing, you accept our ".length() + 16, spanTxt.length(), 0);
        spanTxt.append(" Privacy Policy");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/privacy-policy.html")));
            }
        }, spanTxt.length() - " Privacy Policy".length(), spanTxt.length(), 0);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Creates two AdmobAds for the same container, one with the language unit and one with its
     * backup. The field is left holding the second instance.
     */
    private void displayLanguageNativeAd() {
        LinearLayout bigNativeAdLayout = findViewById(R.id.nativeAdContainerlang);
        admobAds = new AdmobAds(context, bigNativeAdLayout, Constants.ADMOB_AD_native_language);
        admobAds.refreshAd_Lang(5, "original", big_native_shimmer_lang);
        admobAds = new AdmobAds(context, bigNativeAdLayout, Constants.ADMOB_AD_native_language_backup);
        admobAds.refreshAd_Lang(5, "backup", big_native_shimmer_lang);
    }

    /**
     * Loads the home native ad into the cross-promo container, with its shimmer placeholder.
     */
    private void displayHomeNativeAd() {
        LinearLayout bigNativeAdLayout = findViewById(R.id.nativeAdContainercross);
        admobAds = new AdmobAds(context, bigNativeAdLayout, Constants.ADMOB_AD_native_home);
        admobAds.refreshAd(big_native_shimmer_cross);
    }

    /**
     * The start button opens Main2Activity through a handler post delayed by 10 ms; taps on any
     * other view are ignored.
     */
    private View.OnClickListener getClickListener() {
        return view -> {
            if (view == startButton) {
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(CrossPromoMainActivity.this, Main2Activity.class);
                    startActivity(intent);
                }, 10);
            }
        };
    }

    /**
     * Redraws the home screen from the "json_string" list saved in the "user" prefs. An empty
     * list, or the "crosspromo_home" pref at its default "0", hides the grid and turns the header
     * into a locked full-screen panel. Otherwise the list is parsed, this app is dropped from it,
     * and it is shown in the grid from initView. initView must therefore have run first.
     */
    private void refreshSavedCrossPromoList() {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("json_string", "");
        // The local "user" prefs shadow the field here; this.preferences is the default prefs that
        // hold the remote switches.
        String crossPromoSetting = this.preferences.getString("crosspromo_home", "0");
        switch (crossPromoSetting) {
            case "0":
                json = ""; // Reset json if CrossPromoHome is "0"
                break;
        }
        try {
            if (json.isEmpty()) {
                recycler_view_cross_promotion.setVisibility(View.GONE);
                collapsingToolbarLayout.setBackgroundResource(R.drawable.background_ad);
                ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
                // Sets the header height to the full screen height, so with no list the header
                // fills the screen.
                layoutParams.height = context.getResources().getDisplayMetrics().heightPixels;
                collapsingToolbarLayout.setLayoutParams(layoutParams);
                collapsingToolbarLayout.setTitleEnabled(false);
                cross_promo_heading.setVisibility(View.GONE);
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new AppBarLayout.Behavior());
                // A fresh Behavior is installed first, so getBehavior returns a non-null
                // AppBarLayout.Behavior. A drag callback that returns false stops the user
                // dragging the header.
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            } else {
                // Offline, the header uses a static image and the "try more" block is centred,
                // since no native ad can load there.
                if (!commonMethods.isConnectedToInternet()) {
                    collapsingToolbarLayout.setBackgroundResource(R.drawable.half_cross_promo_image);
                    CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) tryMoreLayout.getLayoutParams();
                    params.gravity = Gravity.CENTER;
                    params.setMargins(10, 0, 0, 0);
                    tryMoreLayout.setLayoutParams(params);
                } else {
                    collapsingToolbarLayout.setBackgroundResource(R.drawable.background_ad);
                }
                appsLists = gson.fromJson(json, new TypeToken<List<AppsList>>() {
                }.getType());
                try {
                    RemoveExistingAppsListPkgName(appsLists);
                    RecyclerView.Adapter adapter = new FirstScreenCrossPromoAdapter(context, appsLists);
                    recycler_view_cross_promotion.setAdapter(adapter);
                    recycler_view_cross_promotion.setLayoutManager(layoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the default display's pixel size into width and height.
     */
    private void gettingWidthAndHeight() {
        display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        width = display.widthPixels;
        height = display.heightPixels;
    }

    /**
     * Binds views and picks the grid width: 4 columns on tablets, 3 otherwise.
     */
    private void initView() {
        big_native_shimmer_cross = findViewById(R.id.big_native_shimmer_cross);
        big_native_shimmer_lang = findViewById(R.id.big_native_shimmer_lang);
        tryMoreLayout = findViewById(R.id.tryMore);
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbarLayout = findViewById(R.id.collapsingLayout);
        logo_first = findViewById(R.id.logo_first);
        recycler_view_cross_promotion = findViewById(R.id.recycler_view_crosspromtion);
        cross_promo_heading = findViewById(R.id.trMorerelative);
        // Analytics instance used later for the store-link click event.
        fire_base_analytics = FirebaseAnalytics.getInstance(context);
        startButton = findViewById(R.id.btnStart);
        // Replaces the CommonMethods instance made earlier in onCreate.
        commonMethods = new CommonMethods(context);
        adLoadingLayout = findViewById(R.id.ad_loading_layout);
        // isTablet comes from a boolean resource, so its value depends on the resource qualifiers
        // for the device.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            layoutManager = new GridLayoutManager(this, 4);
        } else {
            layoutManager = new GridLayoutManager(this, 3);
        }

        // Ads are initialised here only with consent stored earlier; otherwise
        // initializeMobileAdsSdk does it once consent allows.
        if (UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
            MobileAds.initialize(this, initializationStatus -> {
            });
        }

    }

    /**
     * The AtomicBoolean lets a single caller through; later calls from the consent callback or
     * onCreate log and return. The first caller initialises the SDK and starts the launch flow.
     */
    private void initializeMobileAdsSdk() {
        Log.e("TAG", " initializeMobileAdsSdk");
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            Log.e("TAG", " getAndSet");
            return;
        }
        MobileAds.initialize(this);
        Log.e("TAG", " load Ads");
        loadAdsWithTimer();
    }

    /**
     * Static helper that closes the given dialog.
     */
    private static void dismissFcmDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void openFcmAppMarket(Dialog dialog, View view) {
        // Navigate to the app in the app market
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageNameFromFCM));
        startActivity(intent);
        dialog.dismiss();

        // Log the FCM app click firebase event
        try {
            // Event logging sits in its own try, so a failure there does not affect the store
            // intent already started.
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
            fire_base_analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts the launch flow: the notification permission request, the terms screen or the splash
     * ad, and the home and language native ads. The error paths in onCreate call it directly only
     * when ads can't be requested, as then initializeMobileAdsSdk does not run it.
     */
    private void loadAdsWithTimer() {
        // Set before any branching, so it is true as soon as the launch flow begins.
        consentDialogOverlap = true;
        // Above S_V2 means API 33+, where posting notifications needs a runtime grant.
        // "notification_req" becomes true after a grant or an ordinary denial, and is stored false
        // after a permanent denial, so in that case the request is made again on the next launch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (!preferences.getBoolean("notification_req", false)) {
                reqestPermissions();
            }
        }
        // "termsncondonce" defaults to true, so the first launch shows the terms and their start
        // button starts the ad flow. Later launches show the loading layout and start the ad flow
        // here.
        if (preferences.getBoolean("termsncondonce", true)) {
            callTermsAndCondtition();
        } else {
            adLoadingLayout.setVisibility(View.VISIBLE);
            triggerInterstitialAdWithTimer();
        }
        String nativeHome = preferences.getString("native_home", "1");
        // With the custom flag or "native_home" at "0", a static header image replaces the home ad
        // and its shimmer stops. "1" loads the ad; any other value leaves the shimmer running.
        if (preferences.getBoolean("dialog_flag_custom", false) || nativeHome.equals("0")) {
            collapsingToolbarLayout.setBackgroundResource(R.drawable.half_cross_promo_image);
            collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
            big_native_shimmer_cross.stopShimmer();
            big_native_shimmer_cross.setVisibility(View.GONE);
        } else if (nativeHome.equals("1")) {
            displayHomeNativeAd();
        }
        String nativeLanguage = preferences.getString("nativelanguage", "1");
        // The language ad is loaded only while the language screen is still due ("languageOnce"
        // true).
        if (preferences.getBoolean("languageOnce", true)) {
            if (preferences.getBoolean("dialog_flag_custom", false)) {
                big_native_shimmer_lang.stopShimmer();
                big_native_shimmer_lang.setVisibility(View.GONE);
            } else if (nativeLanguage.equals("1")) {
                displayLanguageNativeAd();
            }
        }

    }

    /**
     * Downloads the cross-promo lists, drops this app from them, saves them as JSON in "user"
     * prefs, then redraws from the saved copy. On network failure or an error status the old saved
     * copy is used.
     */
    private void loadCrossPromotion() {
        RetroClient.getApiService().getCrossPromotionList().enqueue(new Callback<CrossPromotionList>() {
            @Override
            public void onResponse(Call<CrossPromotionList> call, Response<CrossPromotionList> response) {
                if (response.isSuccessful()) {
                    // The version in the list response, compared below with the stored
                    // "fbPhotVersion".
                    int versionFirebase = response.body().getHealthwVersion();
                    appsLists = response.body().getAppsList();
                    appsListDialogs = response.body().getAppsListDialog();
                    // This app is removed from the dialog list before it is serialised, so the
                    // saved dialog JSON never offers this app.
                    RemoveExistingAppsListDialogPkgName(appsListDialogs);
                    Gson gson = new Gson();
                    String jsonStrForAppsListDialog = gson.toJson(appsListDialogs);
                    String jsonStrForAppsList = gson.toJson(appsLists);
                    SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("json_string", jsonStrForAppsList);
                    editor.putString("json_string_dialog", jsonStrForAppsListDialog);
                    editor.apply();
                    // Worked case: response version 5 with saved "fbPhotVersion" 5 stores
                    // "server_version_photo" 5, and the next launch finds 5 < 5 false and reads
                    // the saved list. If "fbPhotVersion" later becomes 6, 5 < 6 triggers a new
                    // download. A response version of 6 against a saved 5 stores nothing, so the
                    // download is repeated next launch.
                    fbPhotoVersion = preferences.getInt("fbPhotVersion", 0);
                    if (versionFirebase <= fbPhotoVersion) {
                        editor.putInt("server_version_photo", fbPhotoVersion);
                        editor.commit();
                    }
                    try {
                        // "json_string" was serialised before this removal and still contains this
                        // app; refreshSavedCrossPromoList removes it again when it reads that key.
                        RemoveExistingAppsListPkgName(appsLists);
                        editor.putString("json_string_appsList", gson.toJson(appsLists));
                        editor.apply();
                        refreshSavedCrossPromoList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An error status falls back to the saved list, as a network failure does.
                    refreshSavedCrossPromoList();
                }
            }

            @Override
            public void onFailure(Call<CrossPromotionList> call, Throwable t) {
                // Fall back to the saved cross promotion list
                refreshSavedCrossPromoList();
            }
        });
    }

    /**
     * Returns the MD5 of the string's bytes (platform default charset) as lowercase hex. Each byte
     * is masked to 0–255 and left-padded to two digits: byte -1 becomes "ff" and byte 10 becomes
     * "0a", giving 32 chars for the 16-byte digest. If the algorithm is unavailable, it logs and
     * returns "".
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            final int size = messageDigest.length;
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < size; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e("TAG", e + " device id error");
        }
        return "";
    }

    /**
     * Listens for newly installed packages. The "package" data scheme is required because package
     * broadcasts carry a package: URI, and a filter without it would not match. onDestroy
     * unregisters the receiver.
     */
    private void registerFireBaseReceiver() {
        br = new AppInstalledReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(br, filter);
    }

    // Requesting Post Notifications permission


    private void reqestPermissions() {
        XXPermissions.with(this)
                // Request single permission
                .permission(Manifest.permission.POST_NOTIFICATIONS)
                .unchecked()
                // Listening for permission request
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        // A partial grant leaves "notification_req" unchanged.
                        if (!allGranted) {
                            return;
                        }
                        preferences.edit().putBoolean("notification_req", true).commit();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            preferences.edit().putBoolean("notification_req", false).commit();
                        } else {
                            preferences.edit().putBoolean("notification_req", true).commit();
                        }
                    }
                });
    }


    /**
     * Loads the primary interstitial. A load failure reports "onInter1AdFailed" so the backup can
     * take over. On load, the ad stops the fallback timer, wires its callbacks and is shown one
     * second later. The loading dialog is opened only if the terms start button has not already
     * shown one.
     */
    private void setAdmodAds(String adType, String AdId) {
        InterstitialAd.load(this, AdId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError e) {
                        super.onAdFailedToLoad(e);
                        Log.e("TAG", " main ad failed original");
                        Log.e("TAG", e.getMessage());
                        interstitial = null;
                        AppUtils.INTER_AD_SHOWN = false;
                        switch (adType) {
                            case "InterstitialAd":
                                // The failure is handed to interstitialCallback, which decides
                                // between the backup ad, a pending flag or nothing, based on
                                // adLoadState.
                                interstitialCallback.setResultInterAd("onInter1AdFailed");
                                interstitial = null;
                                break;
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd iad) {
                        super.onAdLoaded(iad);
                        switch (adType) {
                            case "InterstitialAd":
                                if (!preferences.getBoolean("privacy_start_clicked", false))
                                    showLoadingAdDialog();
                        }
                        interstitial = iad;
                        Log.e("TAG", "onAdLoaded original");
                        // Each paid impression is passed to the revenue tracking helpers together
                        // with its unit id.
                        interstitial.setOnPaidEventListener(adValue -> {
                            commonMethods.Paid_Ad_Impression(adValue, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                            commonMethods.Daily_Ads_Revenue(adValue);
                        });
                        // Setting stopCountdown makes the next timer tick cancel the fallback
                        // timer, so onFinish won't also advance the screen.
                        stopCountdown = true;
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal only tidies up; the next screen was already set up
                                // when the ad showed.
                                if (loadingDialog != null && loadingDialog.isShowing()) {

                                    loadingDialog.dismiss();
                                }
                                commonMethods.saveBoolean("privacy_start_clicked", false, context);
                                interstitial = null;
                                Log.e("TAG", "onAdDismissedFullScreenContent original");
                                AppUtils.INTER_AD_SHOWN = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AppUtils.INTER_AD_SHOWN = false;
                                if (loadingDialog != null && loadingDialog.isShowing()) {

                                    loadingDialog.dismiss();
                                }
                                commonMethods.saveBoolean("privacy_start_clicked", false, context);
                                // When the ad cannot show, the flow moves on here, because the
                                // timer was already stopped on load and will not do it.
                                adLoadingLayout.setVisibility(View.GONE);
                                setLanguageOnAdClosed();
                                interstitial = null;
                                Log.e("TAG", "onAdFailedToShowFullScreenContent original");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.e("TAG", "onAdShowedFullScreenContent original");
                                AppUtils.INTER_AD_SHOWN = true;
                                // Half a second after the ad appears, the loading dialog and
                                // layout beneath it are removed, and the flag is reset for any
                                // later ad.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {

                                            loadingDialog.dismiss();
                                        }
                                        commonMethods.saveBoolean("privacy_start_clicked", false, context);
                                        adLoadingLayout.setVisibility(View.GONE);
                                    }
                                }, 500);
                                // Runs as soon as the ad is up, so the language screen or home is
                                // already in place behind the ad when the user closes it.
                                setLanguageOnAdClosed();
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switch (adType) {

                                    case "InterstitialAd":
                                        Log.e("TAG", "showing interstitial 1 ad");
                                        // The second check covers the field having been cleared in
                                        // the one-second gap before showing.
                                        if (interstitial != null) {
                                            interstitial.show(CrossPromoMainActivity.this);
                                        }
                                }
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Loads the backup interstitial. A failure ends the wait at once: it stops the timer, moves to
     * the language step and hides the loading layout, whatever the primary's state is. A
     * successful load is only stored, unless the primary has already failed and left
     * pendingInterstitial set.
     */
    private void setUpLoadingTimeAd2(String adUnitId) {
        Log.e("TAG", "interstitial ads 2 method called" + adUnitId);
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adLoadState = "inter2AdFailed";
                AppUtils.INTER_AD_SHOWN = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                stopCountdown = true;
                setLanguageOnAdClosed();
                adLoadingLayout.setVisibility(View.GONE);
                Log.e("TAG", "interstitial ads 2 onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                // adLoadState is written before the pending check, so a primary failure arriving
                // after this point sees "inter2AdLoaded" and shows the ad itself.
                adLoadState = "inter2AdLoaded";
                secondInterstitialAd = ad;
                if (pendingInterstitial) {
                    Log.e("TAG", "interstitial ads 2 onadloaded: inside" + pendingInterstitial);
                    show2InterstitialAd(secondInterstitialAd);
                }
                Log.e("TAG", "interstitial ads 2 onadloaded: ");
            }
        });
    }

    /**
     * Shows the backup interstitial with the same cleanup and next-screen handling as the primary.
     * Here stopCountdown is set only when the delayed show runs, so the timer keeps counting
     * during the one-second wait.
     */
    private void show2InterstitialAd(InterstitialAd ad) {
        if (!preferences.getBoolean("privacy_start_clicked", false)) showLoadingAdDialog();

        ad.setOnPaidEventListener(adValue -> {
            commonMethods.Paid_Ad_Impression(adValue, "YOUR_BACKUP_INTERSTITIAL_AD_UNIT_ID");
            commonMethods.Daily_Ads_Revenue(adValue);
        });
        // As with the primary, setLanguageOnAdClosed is called on show, not on dismissal.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AppUtils.INTER_AD_SHOWN = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {

                    loadingDialog.dismiss();
                }
                commonMethods.saveBoolean("privacy_start_clicked", false, context);
                Log.e("TAG", "onAdDismissedFullScreenContent - interstitial ads 2");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppUtils.INTER_AD_SHOWN = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {

                    loadingDialog.dismiss();
                }
                commonMethods.saveBoolean("privacy_start_clicked", false, context);
                adLoadingLayout.setVisibility(View.GONE);
                setLanguageOnAdClosed();
                Log.e("TAG", "onAdFailedToShowFullScreenContent - interstitial ads 2");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AppUtils.INTER_AD_SHOWN = true;
                Log.e("TAG", "onAdShowedFullScreenContent - interstitial ads 2");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        commonMethods.saveBoolean("privacy_start_clicked", false, context);
                        adLoadingLayout.setVisibility(View.GONE);
                    }
                }, 500);
                setLanguageOnAdClosed();

                Log.d("TAG", "The ad was shown.");
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopCountdown = true;
                ad.show(CrossPromoMainActivity.this);
            }
        }, 1000);
    }

    /**
     * Fallback timer. loadingad holds milliseconds as a numeric string (default 20000) and is
     * checked once per second. If no ad outcome sets stopCountdown first, onFinish moves on to
     * the language screen.
     */
    private void startTimer() {
        // "loadingad" must be a plain integer string, or parseInt throws. With the default "20000"
        // and a 1000 ms interval, the timer ticks about once a second for 20 s before onFinish.
        int timer = Integer.parseInt(preferences.getString("loadingad", "20000"));
        Log.e("TAG", "loadingTime---" + timer);
        countDownTimer = new CountDownTimer(timer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", "onTick " + stopCountdown);
                // Cancelling from inside a tick means onFinish never runs, so an ad outcome that
                // set stopCountdown fully replaces the timeout path.
                if (stopCountdown) {
                    Log.e("TAG", "adloaded inside: tick countdowm " + stopCountdown);
                    countDownTimer.cancel();
                }
                Log.e("TAG", "inter milisec: " + millisUntilFinished + " sec: " + millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                Log.e("TAG", "OnFinish");
                countDownFinished = true;
                // Timeout path: no ad outcome arrived in time, so the screen moves on and the
                // loading dialog and layout are cleared.
                setLanguageOnAdClosed();
                stopCountdown = false;
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

                if (null != adLoadingLayout) {
                    if (adLoadingLayout.getVisibility() == View.VISIBLE) {
                        adLoadingLayout.setVisibility(View.GONE);
                    }
                }
            }
        }.start();
    }

    /**
     * Full-screen transparent exit dialog with a horizontal list of the other apps. The final
     * setCancelable(true) overrides the earlier false, so back closes the dialog and leaves the
     * app open. Yes finishes the activity and ends the process.
     */
    public void showExitConfirmDialog(List<AppsListDialog> appsListDialogs) {
        Dialog dialog = new Dialog(this, R.style.AppTheme);
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        RecyclerView recyclerAdd = dialog.findViewById(R.id.recyclerAdd);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CrossPromoMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        MyAdapter myAdapter = new MyAdapter(CrossPromoMainActivity.this, appsListDialogs);
        recyclerAdd.setAdapter(myAdapter);
        recyclerAdd.setLayoutManager(layoutManager);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        btnYes.setText(R.string.ok_no_localization);
        btnYes.setOnClickListener(v -> {
            dialog.dismiss();
            // super refers to the base class, so this skips this class's onBackPressed, which
            // would open the dialog again.
            super.onBackPressed();
            System.exit(0);
        });
        dialog.show();
    }

    /**
     * Reads the package and banner extras from the launch intent and saves the package under the
     * notification cross-promo prefs only when both extras are present.
     */
    public void handleFcmIntent() {
        Intent intent = getIntent();
        if (intent != null) {

            appPackageNameFromFCM = intent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(AppUtils.APP_BANNER_URL);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
            }
        }
    }

    /**
     * Back is ignored while the ad loading layout shows. Otherwise, the saved dialog list is
     * offered when "crosspromo_home_dialog" is not at its default "0" and the list parses to
     * non-null; in every other case the activity finishes and the process exits.
     */
    @Override
    public void onBackPressed() {
        if (null != adLoadingLayout && adLoadingLayout.getVisibility() == View.VISIBLE) {
            // Back is ignored while the ad loading layout is shown
        } else {
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = preferences.getString("json_string_dialog", "");
            String crossPromoSetting = this.preferences.getString("crosspromo_home_dialog", "0");

            switch (crossPromoSetting) {
                case "0":
                    json = "";
                    break;
            }
            if (!json.isEmpty()) {
                appsListDialogs = gson.fromJson(json, new TypeToken<List<AppsListDialog>>() {
                }.getType());
                // Gson returns null for the JSON text "null", which takes the plain exit branch.
                if (appsListDialogs != null) {
                    showExitConfirmDialog(appsListDialogs);
                } else {
                    super.onBackPressed();
                    System.exit(0);
                }
            } else {
                super.onBackPressed();
                System.exit(0);
            }
        }
    }

    /**
     * Setup order matters here. preferences and the views from initView must exist before
     * initializeMobileAdsSdk can reach loadAdsWithTimer, and the cross-promo load uses the grid
     * that initView created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConifg = new FirebaseRemote(this);
        remoteConifg.fetchRemoteConfig();
        context = CrossPromoMainActivity.this;
        commonMethods = new CommonMethods(CrossPromoMainActivity.this);

        // A second launch into an existing task closes at once. The early return also skips
        // registering the receiver, which onDestroy then has to tolerate.
        if (!isTaskRoot()) {
            finish(); // Finish the activity if this is not the root
            return;
        }
        commonMethods.updateLocale();
        // The field holds the default prefs with the remote switches and flags; the "user" prefs
        // are opened separately where needed.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        billingClientLifecycle = ((AbsWomenApplication) getApplication())
                .getBillingClientLifecycle();
        // Ties the billing client to this activity's lifecycle events.
        getLifecycle().addObserver(billingClientLifecycle);
        commonMethods.settingWindowFeature(this);
        setContentView(R.layout.app_bar_main_cross_promo);
        // The base Ids of subscription type
        SubIDs.initSubsIds(
                "YOUR_MONTHLY_SUBSCRIPTION_ID",
                "YOUR_YEARLY_SUBSCRIPTION_ID",
                "YOUR_WEEKLY_SUBSCRIPTION_ID"
        );
        Subscription subscription = new Subscription(this);
        // Views must be bound before the consent callbacks, which may start the launch flow.
        initView();
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Ads start only after the consent info update. On a consent error, loadAdsWithTimer still
        // runs so the launch flow isn't blocked: directly when ads can't be requested, otherwise
        // through initializeMobileAdsSdk, once.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {

                    Log.e("TAG", UserMessagingPlatform.getConsentInformation(this) + " infor");
                    Log.e("TAG", consentInformation.getConsentStatus() + " consentstatus");
                    // The form is shown only when consent is required. The callback runs after the
                    // form closes, or right away if no form is needed, with a null error on
                    // success.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            CrossPromoMainActivity.this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    Log.e("TAG", "error making");
                                    Log.e("TAG", String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                                    if (!consentInformation.canRequestAds()) loadAdsWithTimer();
                                }
                                if (consentInformation.canRequestAds()) {
                                    Log.e("TAG", "error making initializeMobileAdsSdk");
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    Log.e("TAG", "error making updatefailure");
                    Log.e("TAG", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                    if (!consentInformation.canRequestAds()) loadAdsWithTimer();
                });
        // canRequestAds reflects consent stored in an earlier session, so on those launches ads
        // start without waiting for the update. The AtomicBoolean stops the later callback from
        // starting them again.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
        LoadVersionFirebase();
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        int versionServerPho = preferences.getInt("server_version_photo", 0);
        fbPhotoVersion = preferences.getInt("fbPhotVersion", 0);
        // Worked cases: a first run has "server_version_photo" 0 and downloads; stored 4 against a
        // saved version of 5 downloads; 5 against 5 redraws from the saved list.
        if (versionServerPho == 0 || versionServerPho < fbPhotoVersion) {
            loadCrossPromotion();
        } else {
            refreshSavedCrossPromoList();
        }
        handleFcmIntent();
        gettingWidthAndHeight();

        // Only "onInter1AdFailed" is handled. With "inter2AdLoaded" the backup is shown, or the
        // wait ends if no ad object is held. With a null state the backup is marked pending. With
        // "inter2AdFailed" nothing happens, because the backup's failure already ended the wait.
        interstitialCallback = new InterstitalAdCallBack() {
            @Override
            public void setResultInterAd(String result) {
                switch (result) {
                    case "onInter1AdFailed":
                        Log.e("TAG", "setResultInterAd onInter1AdFailed: " + adLoadState);
                        if (adLoadState != null) {
                            if (adLoadState.equals("inter2AdLoaded")) {
                                if (secondInterstitialAd != null) {
                                    Log.e("TAG", "setResultInterAd if: " + adLoadState);
                                    show2InterstitialAd(secondInterstitialAd);
                                } else {
                                    Log.e("TAG", "setResultInterAd else: " + adLoadState);
                                    stopCountdown = true;
                                    setLanguageOnAdClosed();
                                    adLoadingLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            pendingInterstitial = true;
                            Log.e("TAG", "setResultInterAd else main: " + adLoadState);
                        }
                        break;
                }
            }
        };
        registerFireBaseReceiver();

        // Offline, the saved list is drawn at once rather than after the network request fails.
        if (!commonMethods.isConnectedToInternet()) {
            refreshSavedCrossPromoList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering fails when onCreate returned early for a non-root task and never
        // registered the receiver; the catch absorbs that.
        try {
            unregisterReceiver(br);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A running instance gets later intents here. The test-type toast and the notification
        // extras are handled as in handleFcmIntent, but getIntent keeps returning the original
        // intent.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                String type = bundle.getString("type");
                if (type != null && type.equals("test type")) {
                    String message = bundle.getString("message");
                    Toast.makeText(CrossPromoMainActivity.this,
                            message,
                            Toast.LENGTH_SHORT).show();
                }
            }
            appPackageNameFromFCM = intent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(AppUtils.APP_BANNER_URL);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
            }
        }
    }

    @Override
    public void onResume() {
        // The notification channel is ensured before super.onResume.
        createNotificationChannel(this);
        super.onResume();
        // The push-down animation and click listener are attached to the start button again on
        // every resume.
        PushDownAnim.setPushDownAnimTo(startButton)
                .setScale(1, 4f)
                .setDurationPush(50)
                .setDurationRelease(50)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(getClickListener());

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Marks "languageOnce" false first, so later calls to setLanguageOnAdClosed only hide the
     * loading layout. It then swaps the home grid, heading and toolbar for the language list and
     * reloads the default prefs into the field.
     */
    public void setLanguageDialog() {
        commonMethods.saveBoolean("languageOnce", false, context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        languageToLoad = preferences.getString("languageToLoad", "en");
        collapsingToolbarLayout.setTitleEnabled(false);
        ImageView backBtn = findViewById(R.id.donelang);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        cross_promo_heading.setVisibility(View.GONE);
        recycler_view_cross_promotion.setVisibility(View.GONE);
        languageLayout = findViewById(R.id.langLay);
        languageLayout.setVisibility(View.VISIBLE);
        final RecyclerView recyclerView = findViewById(R.id.recycler_language);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CrossPromoMainActivity.this, LinearLayoutManager.VERTICAL, false);
        String[] country = context.getResources().getStringArray(R.array.languagenames);
        TypedArray flags = getResources().obtainTypedArray(R.array.languageflags);
        RecyclerView.Adapter adapter = new LanguageAdapter(country, flags, context, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The bottom margin is reserved only online and without the custom flag, the same
        // conditions under which the language native ad can load.
        if (commonMethods.isConnectedToInternet() && !preferences.getBoolean("dialog_flag_custom", false)) {
            Log.e("internet", "internet connected");
            FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(recyclerView.getLayoutParams());
            mlp.setMargins(0, 0, 0, (int) this.getResources().getDimension(R.dimen.dimen450));
            recyclerView.setLayoutParams(mlp);
        }

        // Done restores the heading, grid and toolbar, hides the loading layout and locks the
        // header against dragging.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageLayout.setVisibility(View.INVISIBLE);
                adLoadingLayout.setVisibility(View.GONE);
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new AppBarLayout.Behavior());
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if (behavior != null) {

                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
                cross_promo_heading.setVisibility(View.VISIBLE);
                recycler_view_cross_promotion.setVisibility(View.VISIBLE);
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called by every ad outcome and by the timer, possibly more than once per launch. Only a call
     * made while "languageselection" is "1" and "languageOnce" is still true opens the picker; any
     * other call just hides the loading layout.
     */
    public void setLanguageOnAdClosed() {


        String languageSelect = preferences.getString("languageselection", "1");
        languageOnce = preferences.getBoolean("languageOnce", true);
        if (languageSelect.equals("1") && languageOnce) {
            setLanguageDialog();
        } else {
            adLoadingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Each call builds and shows a new full-screen transparent "Loading ad" dialog, stored in
     * loadingDialog. It is cancelable, so back closes it.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");

        // Create the dialog
        loadingDialog = new Dialog(context, R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_ad);
        TextView textView = loadingDialog.findViewById(R.id.textloading);
        textView.setText("Loading ad");
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

}
