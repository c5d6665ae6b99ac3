/*
 * Binds the yoga_subscrption_test1 layout to twenty-nine views: twenty-eight looked up below the
 * root, plus the root itself; the root must be a RelativeLayout. Both inflate overloads inflate
 * that layout and pass its root to bind. bind fetches each child by id in a fixed order and stops
 * at the first one absent, throwing an exception that names its resource. Only when every lookup
 * succeeds does bind call the private constructor, which stores each view in a public final field
 * for callers to use directly.
 */
package com.evnonex.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textview.MaterialTextView;
import com.evnonex.subscription.R;
import com.smarteist.autoimageslider.SliderView;

public final class YogaSubscrptionTest1Binding implements ViewBinding {
    /**
     * Returned by getRoot and also stored as subscrptnLayout, so both refer to the same
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * First in bind's lookup order, so a root with no children at all is reported as missing
     * appBarLayout.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TextView cancelSubscription;

    @NonNull
    public final ImageView circleActiveYr;

    @NonNull
    public final ImageView circleMonthInactive;

    @NonNull
    public final ImageView circleWkInactive;

    @NonNull
    public final CollapsingToolbarLayout collapsing;

    /**
     * Typed as Button, so the layout element must be a Button or one of its subclasses for the
     * lookup's assignment to succeed.
     */
    @NonNull
    public final Button contBtn;

    @NonNull
    public final LinearLayout dumymonthly;

    @NonNull
    public final LinearLayout dumyweekly;

    @NonNull
    public final LinearLayout dumyyrthly;

    @NonNull
    public final ImageView errorImage;

    @NonNull
    public final SliderView imageSlider;

    @NonNull
    public final LinearLayout llMonthly;

    @NonNull
    public final LinearLayout llWeekly;

    @NonNull
    public final LinearLayout llYeraly;

    @NonNull
    public final LottieAnimationView lottieTrophy;

    @NonNull
    public final LottieAnimationView myImageViewText;

    @NonNull
    public final MaterialTextView percTxt;

    @NonNull
    public final TextView privacypolicy;

    @NonNull
    public final RecyclerView productList;

    @NonNull
    public final CoordinatorLayout scrollviewVideo;

    @NonNull
    public final TextView startmonthly;

    @NonNull
    public final TextView startweekly;

    /**
     * Unlike startmonthly and startweekly, this is fetched as MaterialTextView, so the layout must
     * declare that class for the startyearly id.
     */
    @NonNull
    public final MaterialTextView startyearly;

    /**
     * Not looked up by id: bind fills it with the root itself, making it the same object as
     * rootView.
     */
    @NonNull
    public final RelativeLayout subscrptnLayout;

    @NonNull
    public final TextView termsuse;

    /**
     * This is the androidx.appcompat Toolbar; a layout using android.widget.Toolbar under
     * toolbar_sub fails the cast in bind.
     */
    @NonNull
    public final Toolbar toolbarSub;

    @NonNull
    public final MaterialTextView unlocktxt;

    /**
     * Last field filled in bind, so a missing video_view is noticed only after the other
     * twenty-seven lookups succeed.
     */
    @NonNull
    public final VideoView videoView;

    /**
     * Private, so instances come only from bind after every lookup has succeeded. The thirty
     * parameters are positional and must match the argument order in bind. Several share a type,
     * such as five LinearLayouts, and swapping two of them raises no error but silently mislabels
     * views.
     */
    private YogaSubscrptionTest1Binding(@NonNull RelativeLayout rootView,
                                        @NonNull AppBarLayout appBarLayout,
                                        @NonNull TextView cancelSubscription,
                                        @NonNull ImageView circleActiveYr,
                                        @NonNull ImageView circleMonthInactive,
                                        @NonNull ImageView circleWkInactive,
                                        @NonNull CollapsingToolbarLayout collapsing,
                                        @NonNull Button contBtn,
                                        @NonNull LinearLayout dumymonthly,
                                        @NonNull LinearLayout dumyweekly,
                                        @NonNull LinearLayout dumyyrthly,
                                        @NonNull ImageView errorImage,
                                        @NonNull SliderView imageSlider,
                                        @NonNull LinearLayout llMonthly,
                                        @NonNull LinearLayout llWeekly,
                                        @NonNull LinearLayout llYeraly,
                                        @NonNull LottieAnimationView lottieTrophy,
                                        @NonNull LottieAnimationView myImageViewText,
                                        @NonNull MaterialTextView percTxt,
                                        @NonNull TextView privacypolicy,
                                        @NonNull RecyclerView productList,
                                        @NonNull CoordinatorLayout scrollviewVideo,
                                        @NonNull TextView startmonthly,
                                        @NonNull TextView startweekly,
                                        @NonNull MaterialTextView startyearly,
                                        @NonNull RelativeLayout subscrptnLayout,
                                        @NonNull TextView termsuse, @NonNull Toolbar toolbarSub,
                                        @NonNull MaterialTextView unlocktxt,
                                        @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.cancelSubscription = cancelSubscription;
        this.circleActiveYr = circleActiveYr;
        this.circleMonthInactive = circleMonthInactive;
        this.circleWkInactive = circleWkInactive;
        this.collapsing = collapsing;
        this.contBtn = contBtn;
        this.dumymonthly = dumymonthly;
        this.dumyweekly = dumyweekly;
        this.dumyyrthly = dumyyrthly;
        this.errorImage = errorImage;
        this.imageSlider = imageSlider;
        this.llMonthly = llMonthly;
        this.llWeekly = llWeekly;
        this.llYeraly = llYeraly;
        this.lottieTrophy = lottieTrophy;
        this.myImageViewText = myImageViewText;
        this.percTxt = percTxt;
        this.privacypolicy = privacypolicy;
        this.productList = productList;
        this.scrollviewVideo = scrollviewVideo;
        this.startmonthly = startmonthly;
        this.startweekly = startweekly;
        this.startyearly = startyearly;
        this.subscrptnLayout = subscrptnLayout;
        this.termsuse = termsuse;
        this.toolbarSub = toolbarSub;
        this.unlocktxt = unlocktxt;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static YogaSubscrptionTest1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YogaSubscrptionTest1Binding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is kept false so that inflate returns the layout's own root rather than
        // parent. Attaching is done below, and attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.yoga_subscrption_test1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The freshly inflated root goes straight to bind, so a layout edited to drop any required
        // id makes every inflate call throw.
        return bind(root);
    }

    @NonNull
    public static YogaSubscrptionTest1Binding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        // Each check sets id before its lookup, so at a break id still holds the view that was not
        // found. Lookups follow field order: if both cont_btn and video_view are missing, only
        // cont_btn is reported.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.cancel_subscription;
            TextView cancelSubscription = ViewBindings.findChildViewById(rootView, id);
            if (cancelSubscription == null) {
                break missingId;
            }

            id = R.id.circle_active_yr;
            ImageView circleActiveYr = ViewBindings.findChildViewById(rootView, id);
            if (circleActiveYr == null) {
                break missingId;
            }

            id = R.id.circle_month_inactive;
            ImageView circleMonthInactive = ViewBindings.findChildViewById(rootView, id);
            if (circleMonthInactive == null) {
                break missingId;
            }

            id = R.id.circle_wk_inactive;
            ImageView circleWkInactive = ViewBindings.findChildViewById(rootView, id);
            if (circleWkInactive == null) {
                break missingId;
            }

            id = R.id.collapsing;
            CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
            if (collapsing == null) {
                break missingId;
            }

            id = R.id.cont_btn;
            Button contBtn = ViewBindings.findChildViewById(rootView, id);
            if (contBtn == null) {
                break missingId;
            }

            id = R.id.dumymonthly;
            LinearLayout dumymonthly = ViewBindings.findChildViewById(rootView, id);
            if (dumymonthly == null) {
                break missingId;
            }

            id = R.id.dumyweekly;
            LinearLayout dumyweekly = ViewBindings.findChildViewById(rootView, id);
            if (dumyweekly == null) {
                break missingId;
            }

            id = R.id.dumyyrthly;
            LinearLayout dumyyrthly = ViewBindings.findChildViewById(rootView, id);
            if (dumyyrthly == null) {
                break missingId;
            }

            id = R.id.errorImage;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }

            id = R.id.imageSlider;
            // SliderView comes from the autoimageslider library. A view of another class under
            // this id throws ClassCastException here rather than the missing-view error.
            SliderView imageSlider = ViewBindings.findChildViewById(rootView, id);
            if (imageSlider == null) {
                break missingId;
            }

            id = R.id.ll_monthly;
            LinearLayout llMonthly = ViewBindings.findChildViewById(rootView, id);
            if (llMonthly == null) {
                break missingId;
            }

            id = R.id.ll_weekly;
            LinearLayout llWeekly = ViewBindings.findChildViewById(rootView, id);
            if (llWeekly == null) {
                break missingId;
            }

            id = R.id.ll_yeraly;
            LinearLayout llYeraly = ViewBindings.findChildViewById(rootView, id);
            if (llYeraly == null) {
                break missingId;
            }

            id = R.id.lottieTrophy;
            LottieAnimationView lottieTrophy = ViewBindings.findChildViewById(rootView, id);
            if (lottieTrophy == null) {
                break missingId;
            }

            id = R.id.myImageViewText;
            LottieAnimationView myImageViewText = ViewBindings.findChildViewById(rootView, id);
            if (myImageViewText == null) {
                break missingId;
            }

            id = R.id.perc_txt;
            MaterialTextView percTxt = ViewBindings.findChildViewById(rootView, id);
            if (percTxt == null) {
                break missingId;
            }

            id = R.id.privacypolicy;
            TextView privacypolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacypolicy == null) {
                break missingId;
            }

            id = R.id.productList;
            // The view under productList must be the androidx RecyclerView class or a subclass, or
            // this assignment's cast fails.
            RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
            if (productList == null) {
                break missingId;
            }

            id = R.id.scrollview_video;
            CoordinatorLayout scrollviewVideo = ViewBindings.findChildViewById(rootView, id);
            if (scrollviewVideo == null) {
                break missingId;
            }

            id = R.id.startmonthly;
            TextView startmonthly = ViewBindings.findChildViewById(rootView, id);
            if (startmonthly == null) {
                break missingId;
            }

            id = R.id.startweekly;
            TextView startweekly = ViewBindings.findChildViewById(rootView, id);
            if (startweekly == null) {
                break missingId;
            }

            id = R.id.startyearly;
            MaterialTextView startyearly = ViewBindings.findChildViewById(rootView, id);
            if (startyearly == null) {
                break missingId;
            }

            // The root is taken directly instead of searched for, because findChildViewById looks
            // only at views below the root. No null check or id update is needed, but a root that
            // is not a RelativeLayout throws ClassCastException here.
            RelativeLayout subscrptnLayout = (RelativeLayout) rootView;

            id = R.id.termsuse;
            TextView termsuse = ViewBindings.findChildViewById(rootView, id);
            if (termsuse == null) {
                break missingId;
            }

            id = R.id.toolbar_sub;
            Toolbar toolbarSub = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSub == null) {
                break missingId;
            }

            id = R.id.unlocktxt;
            MaterialTextView unlocktxt = ViewBindings.findChildViewById(rootView, id);
            if (unlocktxt == null) {
                break missingId;
            }

            id = R.id.video_view;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Reached only after all twenty-eight lookups return non-null. The arguments follow
            // the constructor's parameter order exactly, and rootView and subscrptnLayout are
            // passed as the same object.
            return new YogaSubscrptionTest1Binding((RelativeLayout) rootView, appBarLayout,
                    cancelSubscription, circleActiveYr, circleMonthInactive, circleWkInactive,
                    collapsing, contBtn, dumymonthly, dumyweekly, dumyyrthly, errorImage,
                    imageSlider, llMonthly, llWeekly, llYeraly, lottieTrophy, myImageViewText,
                    percTxt, privacypolicy, productList, scrollviewVideo, startmonthly, startweekly,
                    startyearly, subscrptnLayout, termsuse, toolbarSub, unlocktxt, videoView);
        }
        // id is the last one tried, which is the missing view's. getResourceName maps it to
        // package:type/entry, so when the video_view lookup fails the message ends in
        // id/video_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
