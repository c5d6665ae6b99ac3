/*
 * Shows a pager of ten advanced tips behind a lock overlay that a rewarded video ad removes,
 * unless the "dialog_flag" or "dialog_flag_custom" preference or an earlier unlock lets the user
 * straight through. onCreateView preloads the ad when neither "purchased" nor "dialog_flag_custom"
 * is set and wires the pager and its arrows. onResume then chooses between the overlay and the tip
 * content. The watch button either shows an ad that is ready or opens a loading dialog and waits.
 * The load callbacks coordinate through waitingForAd, activityResumed, loadingRewardClosed and
 * adLoading. Earning the reward sets the static AppUtils flags, which outlive this fragment
 * instance.
 */
package com.zalvedor.losebellyfatinthirtydays.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.Main2Activity;
import com.zalvedor.losebellyfatinthirtydays.adapters.PagerAdapterAdvancedTips;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.zalvedor.losebellyfatinthirtydays.utils.Constants;
import com.zalvedor.losebellyfatinthirtydays.utils.DepthPageTransformer;

import java.util.Objects;

public class AdvancedTip extends Fragment {
    private Button no_thanks, watch_video;
    private ImageView previous_tip, nexxt_tip;
    private ViewPager viewPager;
    public Dialog loadingDialog;
    public FrameLayout tipDayLayout;
    private RelativeLayout tip_dialog;
    public SharedPreferences sharedPreferences;
    public boolean dialogFlag;
    private AppBarLayout appBarLayout;
    /**
     * True only while the loading dialog is up; load callbacks dismiss the dialog, show the ad or
     * back out of the fragment only when this is set.
     */
    private boolean waitingForAd = false;
    /**
     * "tipsAd" means no ad is ready, so the watch button opens the loading dialog; "adloaded"
     * makes the watch button show the ad at once.
     */
    private String adStatus = "tipsAd";
    private CommonMethods commonMethods;
    /**
     * Set by onResume and cleared by onPause, so an ad that finishes loading while the fragment is
     * in the background is not shown.
     */
    private boolean activityResumed = false;
    /**
     * Records that the user closed the loading dialog, so a load that finishes afterwards does not
     * mark the ad as ready.
     */
    private boolean loadingRewardClosed = false;
    /**
     * True from the call to RewardedAd.load until one of its callbacks runs; the watch button uses
     * it to avoid starting a second load.
     */
    private boolean adLoading = false;
    private Main2Activity main2Activity;
    private Activity activity;


    /**
     * The framework re-creates the fragment through this constructor; the rewarded ad is then
     * shown on the host activity, set in onCreateView.
     */
    public AdvancedTip() {
    }

    /**
     * The activity given here is where the rewarded ad is shown; onCreateView falls back to the
     * host when it is null.
     */
    public AdvancedTip(Activity activity) {

        this.activity = activity;
    }

    /**
     * getCurrentItem already returns the new index after setCurrentItem, so moving from page 8 to
     * page 9 gives 9 + 1 == 10, and the next arrow hides on the last of the ten pages.
     */
    private void jumpToNextPage() {
        previous_tip.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        if (viewPager.getCurrentItem() + 1 == 10) {
            nexxt_tip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The check runs before the move: from page 1, 1 - 1 == 0 hides the previous arrow, and then
     * the pager goes to page 0.
     */
    private void jumpToPreviousPage() {
        nexxt_tip.setVisibility(View.VISIBLE);
        if (viewPager.getCurrentItem() - 1 == 0) {
            previous_tip.setVisibility(View.INVISIBLE);
        }
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }


    private RewardedAd mRewardedAd;

    /**
     * Each call starts a new load; the full-screen callback is attached to the ad only once it has
     * loaded.
     */
    private void loadRewardedAd() {
        Log.e("TAG", "tip loadRewardedAd");
        FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.e("TAG video", "onAdDismissedFullScreenContent");
                mRewardedAd = null;
                AppUtils.INTER_AD_SHOWN = false;
                // The reward listener sets both flags, so dismissing the ad before earning the
                // reward normally leads to a toast and backing out of the fragment instead of
                // unlocking the tips.
                if (AppUtils.ifTipWatched && AppUtils.ifTipUnlocked) {
                    tip_dialog.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.videoadsunavailabletoast), Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e("TAG video", "onAdFailedToShowFullScreenContent");
                AppUtils.INTER_AD_SHOWN = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.e("TAG video", "onAdShowedFullScreenContent");
                AppUtils.INTER_AD_SHOWN = true;
            }
        };


        AdRequest adRequest = new AdRequest.Builder().build();

        adLoading = true;
        RewardedAd.load(getActivity(), Constants.REWARD_VIDEO_AD,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e("TAG video", "onAdFailedToLoad");

                        adLoading = false;
                        mRewardedAd = null;
                        AppUtils.INTER_AD_SHOWN = false;
                        adStatus = "tipsAd";
                        // A failure with no one waiting is silent; adStatus returns to "tipsAd",
                        // so the next tap on watch starts a new load behind the loading dialog.
                        if (waitingForAd) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The callback may arrive after the fragment has detached, when
                            // getActivity returns null.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), getString(R.string.videoadsunavailabletoast), Toast.LENGTH_SHORT).show();
                                getActivity().onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        adLoading = false;
                        mRewardedAd = rewardedAd;
                        // Each paid impression is reported twice through CommonMethods: once per
                        // impression and once into the daily revenue total.
                        mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                commonMethods.Paid_Ad_Impression(adValue, Constants.REWARD_VIDEO_AD);
                                commonMethods.Daily_Ads_Revenue(adValue);
                            }
                        });

                        // When the user closed the loading dialog first, the ad is kept in
                        // mRewardedAd, but the status returns to "tipsAd", so the next tap goes
                        // through the loading dialog and a fresh load.
                        if (loadingRewardClosed) {
                            adStatus = "tipsAd";
                            loadingRewardClosed = false;
                        } else {
                            adStatus = "adloaded";
                        }
                        mRewardedAd.setFullScreenContentCallback(fullScreenCallback);
                        if (waitingForAd) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            Log.e("TAG video", "waitingtime tip Ad was loaded." + waitingForAd);

                            // If the fragment is paused, the ad is not shown now; adStatus is
                            // already "adloaded", so the next tap on watch shows it.
                            if (activityResumed) {
                                showRewardedAd();
                            }
                        }

                    }
                });


    }

    /**
     * Does nothing when no ad is loaded; mRewardedAd is cleared again once the ad is dismissed.
     */
    private void showRewardedAd() {
        if (mRewardedAd != null) {

            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // onResume reads ifTipUnlocked, so later visits in the same process skip the
                    // overlay.
                    AppUtils.ifTipWatched = true;
                    AppUtils.ifTipUnlocked = true;
                    tip_dialog.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);

                    // Handle the reward.

                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Called from onResume each time the overlay is kept, replacing the previous listeners on both
     * buttons.
     */
    private void tipOfTheDayDialog() {
        watch_video.setOnClickListener(v -> {
            switch (adStatus) {
                case "adloaded":
                    if (activityResumed) {
                        showRewardedAd();
                    }
                    break;
                case "tipsAd":
                    // Forced true so that an ad finishing its load while the loading dialog is up
                    // gets shown.
                    activityResumed = true;
                    loadingDialog = new Dialog(getContext(), R.style.AppTheme);
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    loadingDialog.setContentView(R.layout.loadingad);
                    Objects.requireNonNull(loadingDialog.getWindow()).setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    loadingDialog.setCancelable(true);
                    // Cancelling with the back key, like the close button, keeps a later load
                    // from showing the ad.
                    loadingDialog.setOnCancelListener(dialog -> waitingForAd = false);
                    loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ImageButton btn_close = loadingDialog.findViewById(R.id.closeadload);
                    btn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Marking the dialog as closed and clearing waitingForAd keeps a late
                            // onAdLoaded from showing the ad after the user has left.
                            loadingRewardClosed = true;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            waitingForAd = false;
                            Toast.makeText(getActivity(), getString(R.string.videoadsunavailabletoast), Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();

                        }
                    });
                    loadingDialog.show();
                    // Set only after the dialog is showing, so the load callbacks always find a
                    // dialog to dismiss while waiting.
                    waitingForAd = true;
                    // A preload that failed silently left no load running to end the wait.
                    if (!adLoading) {
                        loadRewardedAd();
                    }


            }

        });

        no_thanks.setOnClickListener(view -> main2Activity.onBackPressed());
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Log.e("TAG", "tip purchased: " + sharedPreferences.getBoolean("purchased", false));
        Log.e("TAG", "tip dialog_flag_custom: " + sharedPreferences.getBoolean("dialog_flag_custom", false));
        // The preload is skipped when either flag is set; onResume also checks "dialog_flag",
        // which this check does not.
        if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("dialog_flag_custom", false)) {
            loadRewardedAd();
        }

        View view = inflater.inflate(R.layout.fragment_advancedtip, container, false);
        FragmentManager fmngr;
        // The host must be a Main2Activity, or this cast throws; its fragment manager drives the
        // tip pager.
        fmngr = (main2Activity = (Main2Activity) getActivity()).getSupportFragmentManager();
        // True when the framework used the no-argument constructor, so ads are then shown on the
        // host.
        if (activity == null) {
            activity = main2Activity;
        }
        Toolbar toolbar = view.findViewById(R.id.tipstoolbar);
        commonMethods = new CommonMethods(main2Activity);
        toolbar.setNavigationOnClickListener(view1 -> main2Activity.onBackPressed());

        appBarLayout = view.findViewById(R.id.appBarLayout);
        tipDayLayout = view.findViewById(R.id.tip_day);
        tip_dialog = view.findViewById(R.id.tip_dialog);
        no_thanks = view.findViewById(R.id.btnCloseDialog);
        watch_video = view.findViewById(R.id.btnWatchVideo);
        viewPager = view.findViewById(R.id.viewPager);
        previous_tip = view.findViewById(R.id.previoustip);
        nexxt_tip = view.findViewById(R.id.nexttip);
        dialogFlag = sharedPreferences.getBoolean("dialog_flag", false);

        PagerAdapterAdvancedTips adapter = new PagerAdapterAdvancedTips(fmngr);
        viewPager.setAdapter(adapter);
        viewPager.setClipToPadding(false);
        // Turning off clipToPadding together with the side padding lets the edges of the
        // neighbouring tips show beside the current one.
        viewPager.setPadding(20, 0, 20, 0);
        viewPager.setPageMargin(12);

        viewPager.setPageTransformer(true, new DepthPageTransformer());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The position is that of the leftmost visible page; hiding the arrows at 0 and 9
                // matches the ten pages assumed by the jump methods.
                if (i == 0) {
                    previous_tip.setVisibility(View.INVISIBLE);
                } else {
                    previous_tip.setVisibility(View.VISIBLE);
                }
                if (i == 9) {
                    nexxt_tip.setVisibility(View.INVISIBLE);
                } else {
                    nexxt_tip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        previous_tip.setOnClickListener(v -> jumpToPreviousPage());
        nexxt_tip.setOnClickListener(v -> jumpToNextPage());

        return view;
    }


    @Override
    public void onPause() {
        // Stops a load that completes in the background from showing the ad.
        this.activityResumed = false;
        super.onPause();

    }

    @Override
    public void onResume() {
        this.activityResumed = true;
        // The overlay stays and its buttons are wired only when dialog_flag, dialog_flag_custom
        // and ifTipUnlocked are all false; every other combination shows the tips.
        if (!dialogFlag) {
            if (!sharedPreferences.getBoolean("dialog_flag_custom", false)) {
                if (!AppUtils.ifTipUnlocked) {
                    tipOfTheDayDialog();
                    // Set as soon as the overlay is wired, so the dismissal check in
                    // loadRewardedAd in practice depends only on ifTipUnlocked.
                    AppUtils.ifTipWatched = true;
                } else {
                    appBarLayout.setVisibility(View.VISIBLE);
                    tip_dialog.setVisibility(View.GONE);
                    tipDayLayout.setVisibility(View.VISIBLE);
                }
            } else {
                Log.e("TAG", "else purchased");
                appBarLayout.setVisibility(View.VISIBLE);
                tip_dialog.setVisibility(View.GONE);
                tipDayLayout.setVisibility(View.VISIBLE);
            }

        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            tip_dialog.setVisibility(View.GONE);
            tipDayLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }
}
