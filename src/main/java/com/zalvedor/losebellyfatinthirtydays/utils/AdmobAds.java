/*
 * Loads AdMob native ads and renders them into app layouts. refreshAd and refreshAd_Lang request
 * an ad, inflate R.layout.ad_unified and fill it through populateNativeAdView. They then swap it
 * into nativeAdContainer, destroying the ad previously held in currentNativeAd. refreshAd_Lang
 * also pairs an "original" request with a "backup" request through the static nativeAdCallBack
 * flag and the container's tag. refreshAd_dialog preloads an ad into nativeAdAd_dialog, which
 * displayAdmobAdOnLoad_Dialog later renders into a caller's container. Every loaded ad sends its
 * paid events to CommonMethods.Paid_Ad_Impression, with the ad unit id, and to Daily_Ads_Revenue.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zalvedor.losebellyfatinthirtydays.R;

public class AdmobAds {
    /**
     * Used to inflate ad layouts, read screen metrics and build every AdLoader.
     */
    private Context context;
    /**
     * Null when the two-argument constructor is used. refreshAd, refreshAd_Lang and showOriginalAd
     * dereference it, so such instances are meant for the dialog methods only.
     */
    private LinearLayout nativeAdContainer;

    /**
     * Ad unit id passed to every AdLoader built here and to each paid-event report.
     */
    private String ADMOB_AD_UNIT_ID;

    /**
     * Static, so it is shared by all instances. It is set to "onadfailed" when an "original" load
     * fails, and this class never resets it. After that, any backup that loads in any instance is
     * shown at once instead of being held.
     */
    public static String nativeAdCallBack;
    /**
     * Reassigned on every load in refreshAd_Lang, so it holds the view inflated by the latest
     * load, whichever role that load had.
     */
    public NativeAdView nativeAdView;
    public NativeAd originalNativeAd;
    public NativeAd backupNativeAd;
    /**
     * The ad currently bound into nativeAdContainer. destroyAdObject only ever destroys this one.
     */
    public NativeAd currentNativeAd;
    /**
     * Set true by a successful dialog load and false by a failed one. refreshAd_dialog returns it.
     */
    private boolean admobAdLoaded_dialog;
    /**
     * Replaced on each successful dialog load, after the previous ad is destroyed.
     * displayAdmobAdOnLoad_Dialog reads it.
     */
    private NativeAd nativeAdAd_dialog;

    private CommonMethods commonMethods;

    public AdmobAds(Context context, LinearLayout nativeAdContainer, String nativeAdControlValue) {
        this.context = context;
        this.nativeAdContainer = nativeAdContainer;
        this.ADMOB_AD_UNIT_ID = nativeAdControlValue;
        commonMethods = new CommonMethods(context);
    }
    public AdmobAds(Context context, String nativeAdControlValue) {
        this.context = context;
        this.ADMOB_AD_UNIT_ID = nativeAdControlValue;
        commonMethods = new CommonMethods(context);
    }

    /**
     * Binds the ad's assets to the ad_unified view ids. It hides the close button, and hides the
     * icon view (GONE) when the ad has no icon.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        MediaView imageView = adView.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The media view gets a quarter of the screen height. For example, a 2400 px tall display
        // gives 2400 / 4f = 600 px.
        params.height = (int) (height / 4f);
        imageView.setLayoutParams(params);
        adView.setMediaView(imageView);
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        View closeAdButton = adView.findViewById(R.id.close_ad_popup);
        closeAdButton.setVisibility(View.INVISIBLE);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is registered and filled, so the SDK sees the complete
        // view when the ad is attached.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Same binding as populateNativeAdView but for the ad_unified_dialog ids. This layout has no
     * close button to hide.
     */
    private void populateNativeAdView_dialog(NativeAd nativeAd, NativeAdView adView) {
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        MediaView imageView = adView.findViewById(R.id.popup_appinstall_image_dialog);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Again a quarter of the screen height, e.g. 1920 px gives 480 px.
        params.height = (int) (height / 4f);

        imageView.setLayoutParams(params);
        adView.setMediaView(imageView);
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * The layout argument is not read. The ad replaces whatever the container held, and the
     * previous current ad is destroyed first unless it is the ad shown again.
     */
    private void showOriginalAd(NativeAd nativeAd, NativeAdView adView, int layout) {
        if (currentNativeAd != nativeAd)
            destroyAdObject();
        currentNativeAd = nativeAd;
        Log.e("TAG", currentNativeAd + " after " + currentNativeAd);
        populateNativeAdView(currentNativeAd, adView);
        nativeAdContainer.setVisibility(View.VISIBLE);
        nativeAdContainer.setBackgroundResource(R.drawable.shape_roundedwhite);
        // Removing old children first keeps exactly one ad view in the container.
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adView);
    }

    /**
     * Clearing the reference makes a second call a no-op. originalNativeAd and backupNativeAd keep
     * their own references.
     */
    public void destroyAdObject() {
        if (currentNativeAd != null) {
            currentNativeAd.destroy();
            currentNativeAd = null;
        }
    }

    /**
     * Precondition: refreshAd_dialog must already have loaded nativeAdAd_dialog, because
     * populateNativeAdView_dialog dereferences it. Existing children are not removed, so each call
     * appends another ad view.
     */
    public void displayAdmobAdOnLoad_Dialog(LinearLayout container) {

        container.setVisibility(View.VISIBLE);
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified_dialog, null);
        populateNativeAdView_dialog(nativeAdAd_dialog, adView);
        container.addView(adView);
    }

    public void refreshAd(ShimmerFrameLayout shimmerLayout) {
// Offline, no request is made and the shimmer placeholder is hidden with GONE.
if(!commonMethods.isConnectedToInternet()) {
    shimmerLayout.setVisibility(View.GONE);
    shimmerLayout.stopShimmer();
} else{
        AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    shimmerLayout.setVisibility(View.GONE);
                                    shimmerLayout.stopShimmer();
                                    NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null);
                                    // The previous ad is destroyed before the reference is
                                    // overwritten. Otherwise it would become unreachable without
                                    // being released.
                                    destroyAdObject();
                                    currentNativeAd = nativeAd;
                                    populateNativeAdView(currentNativeAd, adView);
                                    nativeAdContainer.setVisibility(View.VISIBLE);
                                    nativeAdContainer.setBackgroundResource(R.drawable.shape_roundedwhite);
                                    nativeAdContainer.removeAllViews();
                                    nativeAdContainer.addView(adView);
                                    nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                                        @Override
                                        public void onPaidEvent(AdValue adValue) {
                                            commonMethods.Paid_Ad_Impression(adValue,ADMOB_AD_UNIT_ID);
                                                                                 commonMethods.Daily_Ads_Revenue(adValue);
                                        }
                                    });
                                }
                            }

        );

        // Video ads start muted. The same options are used by all three load methods.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions options = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(options);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (shimmerLayout != null) {
                    // On failure the shimmer becomes INVISIBLE, which keeps its layout space. The
                    // offline path uses GONE, which frees the space.
                    shimmerLayout.setVisibility(View.INVISIBLE);
                    shimmerLayout.stopShimmer();
                }
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    }
    /**
     * background is only forwarded to showOriginalAd, which ignores it. nativeAdName picks the
     * role: "original" is shown on load, "backup" is held or shown depending on nativeAdCallBack.
     * Any other name loads an ad that is never displayed but still reports paid events. Unlike
     * refreshAd, no connectivity check is made. Example: if the original fails first, the flag is
     * set, and a backup that loads later is shown at once. If the original loads first, a later
     * backup waits in the container's tag.
     */
    public void refreshAd_Lang(int background, String nativeAdName, ShimmerFrameLayout shimmerLayout) {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null);
                                    // A switch on a String throws NullPointerException when
                                    // nativeAdName is null.
                                    switch (nativeAdName) {
                                        case "original":
                                            originalNativeAd = nativeAd;
                                            Log.e("TAG", "onNativeAdLoaded if refreshAd_language ids: " + ADMOB_AD_UNIT_ID + " " + nativeAdName);
                                            if (shimmerLayout != null) {
                                                shimmerLayout.stopShimmer();
                                                shimmerLayout.setVisibility(View.GONE);
                                            }
                                            showOriginalAd(originalNativeAd, nativeAdView, background);
                                            break;
                                        case "backup":
                                            Log.e("TAG", "onNativeAdLoaded if refreshAd_language ids: " + ADMOB_AD_UNIT_ID + " " + nativeAdName);
                                            if (shimmerLayout != null) {
                                                shimmerLayout.stopShimmer();
                                                shimmerLayout.setVisibility(View.GONE);
                                            }
                                            Log.e("TAG", "onNativeAdLoaded after backup shimmer");
                                            backupNativeAd = nativeAd;
                                            // A backup ad is shown on load only if the original
                                            // has already failed. Otherwise it is kept for the
                                            // failure path below, and left on the shared container,
                                            // where the original's failure finds it.
                                            if (nativeAdCallBack != null && nativeAdCallBack.equals("onadfailed"))
                                                showOriginalAd(backupNativeAd, nativeAdView, background);
                                            else
                                                nativeAdContainer.setTag(backupNativeAd);
                                            break;
                                    }
                                    // Attached after the switch, so ads in every role report paid
                                    // events, including ones that were only held.
                                    nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                                        @Override
                                        public void onPaidEvent(AdValue adValue) {
                                            commonMethods.Paid_Ad_Impression(adValue,ADMOB_AD_UNIT_ID);
                                                                                 commonMethods.Daily_Ads_Revenue(adValue);
                                        }
                                    });
                                }
                            }

        );

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions options = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(options);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The same null-name rule applies here as in the load listener.
                switch (nativeAdName) {
                    case "original":
                        Log.e("TAG", "onAdFailedToLoad refreshAd_language " + nativeAdName);
                        // A backup that has already loaded takes the slot now. The flag lets a
                        // backup that loads later take it.
                        nativeAdCallBack = "onadfailed";
                        if (nativeAdContainer.getTag() instanceof NativeAd)
                            showOriginalAd((NativeAd) nativeAdContainer.getTag(), (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null), background);
                        break;
                    case "backup":
                        Log.e("TAG", "onAdFailedToLoad refreshAd_language " + nativeAdName);
                        // backupNativeAd persists from any earlier successful backup load on this
                        // instance. It is re-shown with the most recently inflated nativeAdView.
                        if (backupNativeAd != null) {
                            showOriginalAd(backupNativeAd, nativeAdView, background);
                        }
                        break;
                }
                // Runs for both roles, and for unknown names too, so the placeholder never stays
                // spinning after a failure.
                if (shimmerLayout != null) {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }
            }


        };


        AdLoader adLoader = builder.withAdListener(adListener).build();

        adLoader.loadAd(adRequest);
    }

    /**
     * Loading is asynchronous, so the returned flag reflects earlier loads, not the one started
     * here. For example, the first call returns false even if its load later succeeds, and the
     * next call returns true. Offline, nothing is requested and the last flag is returned
     * unchanged.
     */
    public boolean refreshAd_dialog() {
        if (commonMethods.isConnectedToInternet()) {
            AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                        admobAdLoaded_dialog = true;
                                        // The ad being replaced is destroyed so only one dialog ad
                                        // is held at a time.
                                        if (nativeAdAd_dialog != null)
                                            nativeAdAd_dialog.destroy();
                                        nativeAdAd_dialog = nativeAd;
                                        nativeAdAd_dialog.setOnPaidEventListener(new OnPaidEventListener() {
                                            @Override
                                            public void onPaidEvent(AdValue adValue) {
                                                commonMethods.Paid_Ad_Impression(adValue,ADMOB_AD_UNIT_ID);
                                                                                     commonMethods.Daily_Ads_Revenue(adValue);
                                            }
                                        });
                                    }
                                }

            );

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions options = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(options);

            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    admobAdLoaded_dialog = false;
                }
            };

            AdLoader adLoader = builder.withAdListener(adListener).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
        return admobAdLoaded_dialog;
    }
}
