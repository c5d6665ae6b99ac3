/*
 * Shows the workout home screen and routes taps on its three cards to the plan, 30-day challenge
 * or advanced exercise screens, saving the chosen mode under the "module" preference before each
 * launch. While the user has not purchased, onCreateView starts loading an interstitial ad for the
 * toolbar, loads a rewarded ad when the "VIPMODE" string allows it, and fills the native ad
 * container. A dismissed interstitial finishes the host activity, while a dismissed rewarded ad
 * opens the challenge only if the reward callback set AppUtils.videoOfTheDay. onResume rereads the
 * purchase flags, shows or hides the native ad container, and reopens the challenge once when
 * "purchaseonResume" is set for that module.
 */
package com.zalvedor.losebellyfatinthirtydays.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.AdvanceExercises;
import com.zalvedor.losebellyfatinthirtydays.activities.DayActivity;
import com.zalvedor.losebellyfatinthirtydays.activities.Main2Activity;
import com.zalvedor.losebellyfatinthirtydays.activities.MainActivity;
import com.zalvedor.losebellyfatinthirtydays.utils.AbsWomenApplication;
import com.zalvedor.losebellyfatinthirtydays.utils.AdmobAds;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.zalvedor.losebellyfatinthirtydays.utils.Constants;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.Objects;

/**
 * Workout home screen with three cards (planCard, challengeCard, advancedCard). Ads appear only
 * while "purchased" is false, and most ad paths also need "dialog_flag_custom" to be false.
 */
public class FitnessFragment extends Fragment {
    private Toolbar mtoolbar;


    /**
     * Default shared preferences, read on demand for "purchased", "dialog_flag_custom", "module",
     * "purchaseonResume" and the ad switch strings rather than cached, so each check sees the
     * latest stored value.
     */
    private SharedPreferences msharedPreferences;
    /**
     * Tap gate shared by all three cards. A tap sets it false, and a message posted to the main
     * thread sets it back to true 2000 ms later, so a second tap on any card within two seconds
     * is dropped.
     */
    private boolean clickAllowed = true;
    private CommonMethods commonMethods;
    private ImageView planCard, challengeCard, advancedCard;
    private Context context;
    private LinearLayout nativeAdContainer;
    private ShimmerFrameLayout big_native_shimmer_fitness;

    private boolean dialog_flag;
    /**
     * Static, so it is shared by every FitnessFragment and outlives this instance; card taps set
     * it to "normal", "challenge" or "advanced", and the rewarded ad's dismiss callback compares
     * it with "challenge".
     */
    public static String day = "";
    private BillingClientLifecycle billingClientLifecycle;
    /**
     * Set in onAttach from the host activity and used only by showSubPanel to open the
     * subscription dialog.
     */
    private Main2Activity main2Activity;
    /**
     * Set only by the one-argument constructor and passed to the rewarded ad's show call; with the
     * no-argument constructor it stays null.
     */
    private Activity activity;
    /**
     * Holds a loaded interstitial from setAdmodAds and is cleared on dismiss, show failure or load
     * failure, so a non-null value means an ad is ready to show.
     */
    private InterstitialAd interstitial;
    /**
     * A non-null value means a rewarded ad is ready; it is cleared after dismissal or a show
     * failure because each ad is shown once.
     */
    private RewardedAd mRewardedAd;
    /**
     * Cached copy of "purchased", refreshed in onCreateView and onResume, that decides whether the
     * native ad is requested or shown.
     */
    private boolean flag;

    /**
     * Public no-argument constructor that the fragment framework needs to recreate this fragment.
     */
    public FitnessFragment() {

    }

    public FitnessFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Offers to unlock a module behind a rewarded video: with a ready ad it shows the ad and
     * stores the module for later, otherwise it shows a toast, opens the module at once and starts
     * loading an ad for next time.
     */
    private void ShowBuyPopup(String module) {
        commonMethods.updateLocale();
        final Dialog dialog = new Dialog(requireActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.unlock_challenge_dialouge);
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView btnyes = dialog.findViewById(R.id.btnYes);
        btnyes.setOnClickListener(view -> {
            dialog.dismiss();
            if (mRewardedAd != null) {
                showRewardedAd();
                commonMethods.saveString("module", module, getActivity());
            } else {
                Toast.makeText(getActivity(), R.string.videoadsunavailabletoast, Toast.LENGTH_SHORT).show();
                launchActivity(module);
                loadRewardedAd();
            }

        });

        TextView btnno = dialog.findViewById(R.id.btnNo);
        btnno.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a Main2Activity; any other host makes this cast throw
        // ClassCastException.
        main2Activity = (Main2Activity) getActivity();

    }

    @Override
    @SuppressLint("MissingInflatedId")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        // The application object must be an AbsWomenApplication, or this cast throws.
        billingClientLifecycle = ((AbsWomenApplication) getActivity().getApplication()).getBillingClientLifecycle();
        commonMethods = new CommonMethods(context);
        commonMethods.updateLocale();
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Preloads the toolbar interstitial under the same conditions the toolbar tap checks, so
        // an ad is loading whenever that tap would try to show one; a missing
        // "inter_backpress_workout_toolbar" key defaults to "1" and counts as enabled.
        if (!msharedPreferences.getBoolean("purchased", false) && !msharedPreferences.getBoolean("dialog_flag_custom", false) && msharedPreferences.getString("inter_backpress_workout_toolbar", "1").equals("1")) {
            setAdmodAds();
        }
        // A missing "VIPMODE" key defaults to "1", so no rewarded ad loads unless it is stored as
        // "0"; with the OR, only purchased plus dialog_flag_custom both true skips the load, e.g.
        // purchased true and custom false still loads.
        if ((!msharedPreferences.getBoolean("purchased", false) || !msharedPreferences.getBoolean("dialog_flag_custom", false)) && msharedPreferences.getString("VIPMODE", "1").equals("0")) {
            loadRewardedAd();
        }
        View root = inflater.inflate(R.layout.fragment_fitness, container, false);
        big_native_shimmer_fitness = root.findViewById(R.id.big_native_shimmer_fitness);
        planCard = root.findViewById(R.id.cv1);
        challengeCard = root.findViewById(R.id.cv2);
        advancedCard = root.findViewById(R.id.cv3);
        mtoolbar = root.findViewById(R.id.mtoolbar);
        flag = msharedPreferences.getBoolean("purchased", false);
        dialog_flag = msharedPreferences.getBoolean("dialog_flag", false);

        // Purchased users get no response here; others either go through the interstitial, which
        // ends the activity after the ad, or finish the activity directly when ads are switched
        // off.
        mtoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!msharedPreferences.getBoolean("purchased", false)) {

                    if (!msharedPreferences.getBoolean("dialog_flag_custom", false) && msharedPreferences.getString("inter_backpress_workout_toolbar", "1").equals("1")) {
                        triggerInterstitialAd();


                    } else {
                        requireActivity().finish();

                    }

                }
            }
        });


        nativeAdContainer = root.findViewById(R.id.nativeAdContainer);
        Log.e("TAG", "fitness frag displayNativeAd: " + msharedPreferences.getBoolean("dialog_flag_custom", false));
        Log.e("TAG", "fitness frag displayNativeAd: " + flag);

        // The shimmer placeholder is stopped and removed when no native ad will be requested, so
        // it does not animate forever over an empty container.
        if (flag || msharedPreferences.getBoolean("dialog_flag_custom", false)) {

            big_native_shimmer_fitness.stopShimmer();
            big_native_shimmer_fitness.setVisibility(View.GONE);

        } else {
            refreshNativeAd();
        }


        // All three cards share one press animation and one listener; getClickListener tells them
        // apart by comparing the tapped view with each field.
        PushDownAnim
                .setPushDownAnimTo(planCard, challengeCard, advancedCard).setScale(1, 4f)
                .setDurationPush(50)
                .setDurationRelease(50)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(getClickListener());

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Purchase flags are reread because they may have changed while the fragment was not in
        // the foreground.
        flag = msharedPreferences.getBoolean("purchased", false);
        dialog_flag = msharedPreferences.getBoolean("dialog_flag", false);
        Log.e("TAG", "fitness frag after purchase: " + msharedPreferences.getBoolean("dialog_flag_custom", false));

        Log.e("TAG", "fitness frag purchaseonResume done: " + msharedPreferences.getBoolean("purchaseonResume", false));


        Log.e("TAG", "fitness frag flag: " + flag);

        // Only toggles visibility; no new native ad is requested here, so an ad hidden by a
        // purchase is not loaded again.
        if (flag || msharedPreferences.getBoolean("dialog_flag_custom", false)) {
            nativeAdContainer.setVisibility(View.GONE);
        } else {
            nativeAdContainer.setVisibility(View.VISIBLE);

        }

        // One-shot relaunch: runs only while "purchaseonResume" is true and the saved module is
        // "challenge", then clears the flag so the next resume does not open the challenge again.
        if (msharedPreferences.getBoolean("purchaseonResume", false) && msharedPreferences.getString("module", "normal").equalsIgnoreCase("challenge")) {

            launchActivity(msharedPreferences.getString("module", "normal"));
            commonMethods.saveBoolean("purchaseonResume", false, context);

        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Each card branch checks and closes the shared clickAllowed gate before acting, so the
     * two-second lockout covers taps across all cards, not just repeats on one.
     */
    private View.OnClickListener getClickListener() {
        return view -> {
            if (view == planCard) {
                if (!clickAllowed) {
                    return;
                } else clickAllowed = false;
                // ignore further taps for two seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, so no thread is left behind per tap.
                        clickAllowed = true;

                    }
                }, 2000);
                // The plan card opens MainActivity with no extras; the mode reaches it only
                // through the saved "module" preference.
                day = "normal";
                Intent intent = new Intent(getActivity(), MainActivity.class);

                commonMethods.saveString("module", day, getActivity());
                startActivity(intent);


            } else if (view == challengeCard) {
                if (!clickAllowed) {
                    return;
                } else clickAllowed = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickAllowed = true;

                    }
                }, 2000);
                billingClientLifecycle.create();
                day = "challenge";
                // Unlike the other cards, the challenge opens through launchActivity, which also
                // adds the day extras.
                launchActivity(day);


            } else if (view == advancedCard) {
                if (!clickAllowed) {
                    return;
                } else clickAllowed = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickAllowed = true;

                    }
                }, 2000);
                day = "advanced";
                Intent intent = new Intent(context, AdvanceExercises.class);
                commonMethods.saveString("module", day, getActivity());
                startActivity(intent);

            }
        };
    }

    /**
     * Saves the mode, then starts DayActivity with "day_num" 30 and "day" set to the mode; for
     * example launchActivity("challenge") stores "challenge" and sends day_num=30,
     * day="challenge".
     */
    private void launchActivity(String mode) {
        Intent intent = new Intent(context, DayActivity.class);
        commonMethods.saveString("module", mode, getActivity());
        intent.putExtra("day_num", 30);
        intent.putExtra("day", mode);
        startActivity(intent);
    }

    /**
     * Builds a new AdmobAds for the container with the challenge ad unit and hands it the shimmer
     * placeholder to manage while the ad loads.
     */
    public void refreshNativeAd() {
        AdmobAds admobAds = new AdmobAds(getActivity(), nativeAdContainer, Constants.CHALLENGE_ADMOB);
        admobAds.refreshAd(big_native_shimmer_fitness);
    }


    /**
     * Requests only when mRewardedAd is null, so a held ad is never replaced; the reload after
     * dismissal works because the dismiss callback clears the field first.
     */
    private void loadRewardedAd() {
        if (mRewardedAd == null) {
            RewardedAd.load(context, Constants.REWARD_VIDEO_AD,
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.e("TAG", "onAdFailedToLoad");
                            mRewardedAd = null;
                            AppUtils.INTER_AD_SHOWN = false;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {

                            mRewardedAd = rewardedAd;
                            // Each paid impression is reported twice, once as an impression for
                            // this ad unit and once toward the daily revenue total.
                            mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    commonMethods.Paid_Ad_Impression(adValue, Constants.REWARD_VIDEO_AD);
                                    commonMethods.Daily_Ads_Revenue(adValue);
                                }
                            });
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Clearing the field before the reload below lets
                                    // loadRewardedAd pass its null check and fetch the next ad.
                                    mRewardedAd = null;
                                    AppUtils.INTER_AD_SHOWN = false;
                                    if (day.equalsIgnoreCase("challenge")) {

                                        // The challenge opens only when the reward callback set
                                        // videoOfTheDay; closing the video early leaves it false
                                        // and shows the request toast instead.
                                        if (AppUtils.videoOfTheDay) {

                                            launchActivity("challenge");

                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.watchvideorequest), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // Reset whatever the day value, so a reward earned now cannot
                                    // unlock a later video that is closed early.
                                    AppUtils.videoOfTheDay = false;
                                    loadRewardedAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {

                                    // A show failure clears the ad but starts no reload; the next
                                    // load happens on a later call to loadRewardedAd.
                                    mRewardedAd = null;
                                    AppUtils.INTER_AD_SHOWN = false;

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // AppUtils.INTER_AD_SHOWN is a global flag that is true while
                                    // a full-screen ad is on screen and set false again by every
                                    // dismiss, failure and load error path.
                                    AppUtils.INTER_AD_SHOWN = true;
                                }
                            });

                        }
                    });
        }
    }


    /**
     * Loads the toolbar interstitial; its dismiss callback finishes the host activity, so the ad
     * sits between the toolbar tap and leaving the screen.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getActivity(), "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        interstitial = interstitialAd;
                        interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {

                                commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");
                                commonMethods.Daily_Ads_Revenue(adValue);
                            }
                        });
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitial = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                // Closes the loading dialog that triggerInterstitialAd opened
                                // before showing the ad.
                                commonMethods.dismissloadingAdDialog();
                                requireActivity().finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                interstitial = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AppUtils.INTER_AD_SHOWN = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitial = null;
                        AppUtils.INTER_AD_SHOWN = false;
                        // The load can fail after the loading dialog is already up, so the dialog
                        // is dismissed here as well.
                        commonMethods.dismissloadingAdDialog();


                    }
                });
    }

    /**
     * Shows the loading dialog, then after 2000 ms shows the interstitial if one has loaded by
     * then, or finishes the activity at once when none is ready.
     */
    private void triggerInterstitialAd() {
        commonMethods.showLoadingAdDialog();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {

                    interstitial.show(requireActivity());
                } else {
                    requireActivity().finish();

                }
            }
        }, 2000);
    }


    private void showRewardedAd() {
        if (mRewardedAd != null) {
            // The reward listener only sets AppUtils.videoOfTheDay; the dismiss callback set in
            // loadRewardedAd reads it to decide whether the challenge opens.
            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    AppUtils.videoOfTheDay = true;


                }
            });
        }
    }


    /**
     * With dialog_flag_custom set the module opens directly; otherwise the host shows the
     * subscription dialog and the module is stored so it can be found after the purchase.
     */
    private void showSubPanel(String module) {
        if (msharedPreferences.getBoolean("dialog_flag_custom", false)) {
            launchActivity(module);
        } else {
            main2Activity.showSubscriptionDialog();


            commonMethods.saveString("module", module, getActivity());
        }

    }
}
