/*
 * Inflates one of two paywall layouts, fills the plan price labels from product details held by
 * BillingClientLifecycle, and starts a purchase for the chosen plan when the continue button is
 * tapped. Constructing a Subscription registers the shared billing lifecycle and this object as
 * observers of the activity. The caller then calls getView, which shows monthly, yearly and weekly
 * rows chosen by the SUBSCRIPTIONMODE preference, or getView1, which shows yearly only. Each view
 * method wires listeners, starts the video and image slider, then calls subscriptionView or
 * subscriptionView1, which check the billing client and pass ProductDetails to the label builders.
 * Plan taps update selectedPlan, which onClick hands to buy. Prices are read once from the
 * LiveData's current value, so labels keep their layout text if details have not loaded yet.
 */
package com.evnonex.subscription.Subscription;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.ProductDetails;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evnonex.subscription.Adapter.SliderAdapterExample;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.evnonex.subscription.Model.SliderItem;
import com.evnonex.subscription.R;
import com.evnonex.subscription.SubsEventListener;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("All")
public class Subscription implements View.OnClickListener, LifecycleObserver {

    private TextView cancelSub;
    private SliderView sliderview;
    private RecyclerView recyclerView;
    /**
     * Plan rows, assigned only by getView; only getView registers this object as their click
     * listener, so onClick's plan branches run only after they are set.
     */
    private LinearLayout ll_monthly, ll_weekly;
    public LinearLayout yearlyLayout;
    public LottieAnimationView lottieOffer;
    private TextView startmonthly, startweekly, startyearly;
    /**
     * lottieBadge and lottieOffer are looked up from the same view id in getView, so both fields
     * refer to one view.
     */
    public LottieAnimationView lottieBadge;
    private ImageView circle_yr_active, circle_wk_inactive, circle_month_inactive;
    /**
     * Root of the plan area; hidden by closePurchase and by the fallback in callPurchaseView and
     * callPurchaseView1.
     */
    private RelativeLayout purchaseView;
    /**
     * Null until getView or getView1 runs; onResumed checks for that.
     */
    public VideoView videoView;
    /**
     * Assigned only in getView; getView1 registers the click on its button without keeping the
     * reference, so code that changes the button text must run on the getView path.
     */
    private Button continue_btn;
    private String desc;
    private String title;
    public ImageView errorImage;

    /**
     * Read from the VIPMODE preference in getView and used only for logging there.
     */
    private String remoteVal;
    /**
     * SUBSCRIPTIONMODE preference value, default "1", which picks the plan rows getView shows.
     */
    private String subremoteVal;
    private TextView termsuse, privacypolicy;
    private AppCompatActivity context;
    /**
     * When false, a missing billing client finishes the activity; when true, eventListener is
     * notified instead.
     */
    private final Boolean dialogSubs;
    /**
     * Set true only by setPurchaseDetailsMYW when a product's first offer is a free trial; onClick
     * reads it to choose the yearly button text.
     */
    public boolean freetrialPeriod = false;
    /**
     * Plan index passed to buy: 0 monthly, 1 yearly, 2 weekly, matching the branches in onClick.
     * Starts at 1 because the yearly row is preselected; SUBSCRIPTIONMODE "3" sets it to 2.
     */
    public int selectedPlan = 1;
    public BillingClientLifecycle billingClientLifecycle;
    public TextView freetrialText;
    private List<String> prductDetails;
    public TextView percentText;
    /**
     * Default shared preferences, source of dialog_flag_custom, VIPMODE and SUBSCRIPTIONMODE.
     */
    private SharedPreferences msharedPreferences;
    /**
     * These flags are static, so they are shared by every Subscription instance for the life of
     * the process. purchaseClosed is written by setPurchasedDialog and reset by closePurchase.
     */
    public static boolean purchaseClosed = false;
    /**
     * Set true by both label builders when a free-trial offer has a trial period; nothing in this
     * class sets it back to false.
     */
    public static boolean showSecondLayOnboardg = false;
    public static boolean subs_inter_overlap = false;
    public LinearLayout dummyMonthlyLayout;
    public LinearLayout dummyWeeklyLayout;
    /**
     * Null when built with the single-argument constructor; that constructor fixes dialogSubs to
     * false, so the listener branch is not taken.
     */
    public SubsEventListener eventListener;

    /**
     * Fetches the shared BillingClientLifecycle and registers it, then this object, on the
     * activity's lifecycle, so both follow the activity's lifecycle events.
     */
    public Subscription(AppCompatActivity context, Boolean dialogSubs, SubsEventListener eventListener) {
        this.context = context;
        this.dialogSubs = dialogSubs;
        this.eventListener = eventListener;

        billingClientLifecycle = getBillingClientLifecycle();
        this.context.getLifecycle().addObserver(billingClientLifecycle);
        this.context.getLifecycle().addObserver(this);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Same registration as the three-argument constructor, but eventListener stays null and
     * dialogSubs is false, so a missing billing client finishes the activity.
     */
    public Subscription(AppCompatActivity context) {
        this.context = context;
        this.dialogSubs = false;
        billingClientLifecycle = getBillingClientLifecycle();
        this.context.getLifecycle().addObserver(billingClientLifecycle);
        this.context.getLifecycle().addObserver(this);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Builds the yearly-only paywall. Unlike getView it skips the plan rows and SUBSCRIPTIONMODE
     * handling and keeps only startyearly and freetrialText, which subscriptionView1 fills. The
     * continue button still reaches onClick, where selectedPlan keeps its default of 1 unless it
     * was changed earlier on this instance.
     */
    public View getView1() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller attaches the returned view and the root's layout
        // params are not resolved against a parent here.
        View view = inflater.inflate(R.layout.yoga_subscrption_test2, null);
        purchaseView = view.findViewById(R.id.subscrptnLayout);
        purchaseView.setVisibility(View.VISIBLE);
        startyearly = view.findViewById(R.id.startyearly);

        // Opens the store's subscription management page only when the dialog_flag_custom
        // preference is true and the billing lifecycle's purchases value is non-null; in the other
        // two cases a toast is shown instead.
        view.findViewById(R.id.cancel_subscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSharedPreferences(Subscription.this).getBoolean("dialog_flag_custom", false)) {

                    if (Subscription.this.billingClientLifecycle.purchases != null) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        String packageName = getContext(Subscription.this).getApplicationContext().getPackageName();
                        Subscription.this.billingClientLifecycle.skusWithSkuDetails.toString();
                        browserIntent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                        getContext(Subscription.this).startActivity(browserIntent);

                    } else {

                        Toast.makeText(getContext(Subscription.this).getApplicationContext(), "Not purchased", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getContext(Subscription.this).getApplicationContext(), "you have not subscribed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        videoView = view.findViewById(R.id.video_view);
        sliderview = view.findViewById(R.id.imageSlider);

        errorImage = view.findViewById(R.id.errorImage);

        // errorImage is looked up before setupVideoView so that the video error listener can show
        // it.
        setupVideoView(videoView);
        setupSlider();

        final CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.collapsing);
        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);

        // Turns the collapsed title black when the bar is fully collapsed and white otherwise.
        // Full collapse means the offset's magnitude equals the total scroll range, for example an
        // offset of -300 with a range of 300. isTitleVisible makes the color change once per
        // transition instead of on every scroll callback.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private boolean isTitleVisible = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    if (isTitleVisible) {
                        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(Subscription.this), R.color.black));
                        isTitleVisible = false;
                    }
                } else {
                    if (!isTitleVisible) {
                        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(Subscription.this), R.color.white));
                        isTitleVisible = true;
                    }
                }
            }
        });

        final AppBarLayout appBar = view.findViewById(R.id.appBarLayout);

        // Records the total scroll range on the first offset callback; -1 marks it as not yet
        // read.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
            }

        });

        termsuse = view.findViewById(R.id.termsuse);
        termsuse.setOnClickListener(this);
        privacypolicy = view.findViewById(R.id.privacypolicy);
        privacypolicy.setOnClickListener(this);

        view.findViewById(R.id.cont_btn).setOnClickListener(this);

        recyclerView = view.findViewById(R.id.productList);
        freetrialText = view.findViewById(R.id.freetrailtxt);

        // Writes prices into startyearly and freetrialText, so it must run after those views are
        // assigned above.
        subscriptionView1();
        return view;

    }


    /**
     * Builds the full paywall with monthly, yearly and weekly rows. The preferences are read first
     * because the visibility switch below depends on SUBSCRIPTIONMODE. subscriptionView runs last
     * because it writes into startmonthly, startyearly, startweekly and continue_btn.
     */
    public View getView() {
        // The default "1" shows all three plan rows when the preference has never been written.
        remoteVal = msharedPreferences.getString("VIPMODE", "1");
        subremoteVal = msharedPreferences.getString("SUBSCRIPTIONMODE", "1");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.yoga_subscrption_test1, null);
        purchaseView = view.findViewById(R.id.subscrptnLayout);
        purchaseView.setVisibility(View.VISIBLE);
        // Same cancel handling as in getView1: the preference flag and a non-null purchases value
        // are both required before the subscriptions page opens.
        view.findViewById(R.id.cancel_subscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSharedPreferences(Subscription.this).getBoolean("dialog_flag_custom", false)) {

                    if (Subscription.this.billingClientLifecycle.purchases != null) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        String packageName = getContext(Subscription.this).getApplicationContext().getPackageName();
                        Subscription.this.billingClientLifecycle.skusWithSkuDetails.toString();
                        browserIntent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                        getContext(Subscription.this).startActivity(browserIntent);

                    } else {

                        Toast.makeText(getContext(Subscription.this).getApplicationContext(), "Not purchased", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getContext(Subscription.this).getApplicationContext(), "you have not subscribed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        videoView = view.findViewById(R.id.video_view);
        sliderview = view.findViewById(R.id.imageSlider);

        errorImage = view.findViewById(R.id.errorImage);
        setupVideoView(videoView);
        setupSlider();

        final CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.collapsing);
        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);

        // Same collapse-based title coloring as in getView1.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private boolean isTitleVisible = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    if (isTitleVisible) {
                        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(Subscription.this), R.color.black));
                        isTitleVisible = false;
                    }
                } else {
                    if (!isTitleVisible) {
                        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(Subscription.this), R.color.white));
                        isTitleVisible = true;
                    }
                }
            }
        });

        // yearly plan is selected by default
        circle_yr_active = view.findViewById(R.id.circle_active_yr);
        circle_yr_active.setImageResource(R.drawable.done_active);

        final AppBarLayout appBar = view.findViewById(R.id.appBarLayout);

        circle_month_inactive = view.findViewById(R.id.circle_month_inactive);
        circle_wk_inactive = view.findViewById(R.id.circle_wk_inactive);
        yearlyLayout = view.findViewById(R.id.ll_yeraly);

        dummyMonthlyLayout = view.findViewById(R.id.dumymonthly);
        dummyWeeklyLayout = view.findViewById(R.id.dumyweekly);

        yearlyLayout.setOnClickListener(this);
        lottieBadge = view.findViewById(R.id.myImageViewText);

        ll_weekly = view.findViewById(R.id.ll_weekly);
        ll_weekly.setOnClickListener(this);

        ll_monthly = view.findViewById(R.id.ll_monthly);
        ll_monthly.setOnClickListener(this);

        startmonthly = view.findViewById(R.id.startmonthly);

        startyearly = view.findViewById(R.id.startyearly);

        //lottie discount
        lottieOffer = view.findViewById(R.id.myImageViewText);

        percentText = view.findViewById(R.id.perc_txt);

        startweekly = view.findViewById(R.id.startweekly);

        // Captures the scroll range once, as in getView1.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

            }

        });
        // PushDownAnim attaches to ll_monthly, yearlyLayout and ll_weekly, so those must be
        // assigned before this call.
        applyAnimation();

        termsuse = view.findViewById(R.id.termsuse);
        termsuse.setOnClickListener(this);
        privacypolicy = view.findViewById(R.id.privacypolicy);
        privacypolicy.setOnClickListener(this);

        continue_btn = view.findViewById(R.id.cont_btn);
        continue_btn.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.productList);

        Log.e("TAG", "remote val in subscription: " + remoteVal);
        Log.e("TAG", "remote subval in subscription: " + subremoteVal);
        Log.e("TAG", "purchaseView in subscription: " + purchaseView.getVisibility());
        // purchaseView was made visible at the top of this method, so this branch runs on every
        // call to getView.
        if (purchaseView.getVisibility() == View.VISIBLE) {

            Log.e("TAG", "subremoteVal: " + subremoteVal);
            // SUBSCRIPTIONMODE picks the rows: "1" shows all three, "2" yearly only, "3" weekly
            // only with weekly preselected, "4" weekly and yearly. Any other value matches no case
            // and leaves the rows as inflated.
            switch (subremoteVal) {
                case "1": {

                    ll_weekly.setVisibility(View.VISIBLE);
                    ll_monthly.setVisibility(View.VISIBLE);
                    yearlyLayout.setVisibility(View.VISIBLE);
                    lottieOffer.setVisibility(View.VISIBLE);
                    percentText.setVisibility(View.VISIBLE);

                    break;
                }
                case "2": {

                    ll_weekly.setVisibility(View.GONE);
                    ll_monthly.setVisibility(View.GONE);
                    yearlyLayout.setVisibility(View.VISIBLE);
                    lottieOffer.setVisibility(View.VISIBLE);
                    percentText.setVisibility(View.VISIBLE);

                    break;
                }
                case "3": {
                    // Weekly becomes the selection because it is the only row shown, so continue
                    // buys plan 2.
                    selectedPlan = 2;
                    circle_wk_inactive.setImageResource(R.drawable.done_active);
                    ll_weekly.setBackgroundResource(R.drawable.button_line);
                    ll_weekly.setVisibility(View.VISIBLE);
                    ll_monthly.setVisibility(View.GONE);
                    yearlyLayout.setVisibility(View.GONE);
                    lottieOffer.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);

                    break;
                }
                case "4": {

                    ll_weekly.setVisibility(View.VISIBLE);
                    ll_monthly.setVisibility(View.GONE);
                    yearlyLayout.setVisibility(View.VISIBLE);
                    lottieOffer.setVisibility(View.VISIBLE);
                    percentText.setVisibility(View.VISIBLE);

                    break;
                }

            }
        }


        // initialized data

        subscriptionView();
        return view;
    }

    /**
     * Writes the static purchaseClosed flag, so every instance sees the value; closePurchase
     * resets it to false.
     */
    public void setPurchasedDialog(boolean flag) {
        purchaseClosed = flag;
    }

    public boolean isPurchasedDialogShown() {
        return purchaseClosed;
    }


    /**
     * Gives the three plan rows a press-down animation with 50 ms push and release durations. The
     * rows must be non-null, and only getView calls this.
     */
    private void applyAnimation() {
        PushDownAnim.setPushDownAnimTo(ll_monthly, yearlyLayout, ll_weekly)
                .setScale(1, 15).setDurationPush(50).setDurationRelease(50)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

    }

    /**
     * Returns the shared instance from BillingClientLifecycle.getInstance, built from the
     * Application, so each Subscription works on the same billing state.
     */
    public BillingClientLifecycle getBillingClientLifecycle() {

        return BillingClientLifecycle.getInstance(context.getApplication());
    }



    /**
     * Sets up the feature list, then fills the monthly, yearly and weekly labels from entries 0, 1
     * and 2 of SubIDs.skuList. It reads the LiveData's current value once: if the product map is
     * still null nothing is written. An id that misses in the map passes null to
     * setPurchaseDetailsMYW.
     */
    private void callPurchaseView(BillingClientLifecycle billingClientLifecycle) {
        Log.e("TAG", "sub callPurchaseView");
        // Fallback when no lifecycle is passed: it fetches the shared instance again, tells the
        // user to sign in, and hides the plan area.
        if (billingClientLifecycle == null) {
            this.billingClientLifecycle = getBillingClientLifecycle();
            context.getLifecycle().addObserver(billingClientLifecycle);

            Log.e("TAG", "service disconnected.please login");
            Toast.makeText(context.getApplicationContext(), "service disconnected.please login to google service", Toast.LENGTH_SHORT).show();
            purchaseView.setVisibility(View.GONE);
        } else {
            setDetailsToPurchase();

            LiveData<Map<String, ProductDetails>> billingCHB = billingClientLifecycle.skusWithSkuDetails;
            // Both the LiveData and its current value must be non-null before the map is read.
            if (null != billingCHB && null != billingCHB.getValue()) {
                Map<String, ProductDetails> skuWithProductDetails = billingClientLifecycle.skusWithSkuDetails.getValue();


                if (null != skuWithProductDetails) {

                    if (SubIDs.skuList.get(0) != null) {
                        setPurchaseDetailsMYW(skuWithProductDetails.get(SubIDs.skuList.get(0)), startmonthly);

                    }
                    if (SubIDs.skuList.get(1) != null) {
                        setPurchaseDetailsMYW(skuWithProductDetails.get(SubIDs.skuList.get(1)), startyearly);

                    }
                    if (SubIDs.skuList.get(2) != null) {
                        setPurchaseDetailsMYW(skuWithProductDetails.get(SubIDs.skuList.get(2)), startweekly);
                    }
                }

            }

        }
    }

    /**
     * Yearly-only counterpart of callPurchaseView. It has the same fallback and feature list, but
     * it looks up only skuList entry 1 and passes freetrialText along to setPurchaseDetailsMYW1.
     */
    private void callPurchaseView1(BillingClientLifecycle billingClientLifecycle) {
        Log.e("TAG", "sub callPurchaseView");
        if (billingClientLifecycle == null) {
            this.billingClientLifecycle = getBillingClientLifecycle();
            context.getLifecycle().addObserver(billingClientLifecycle);

            Log.e("TAG", "service disconnected.please login");
            Toast.makeText(context.getApplicationContext(), "service disconnected.please login to google service", Toast.LENGTH_SHORT).show();
            purchaseView.setVisibility(View.GONE);
        } else {
            setDetailsToPurchase();

            LiveData<Map<String, ProductDetails>> billingCHB = billingClientLifecycle.skusWithSkuDetails;
            if (null != billingCHB && null != billingCHB.getValue()) {
                Map<String, ProductDetails> skuWithProductDetails = billingClientLifecycle.skusWithSkuDetails.getValue();


                if (null != skuWithProductDetails) {
                    if (SubIDs.skuList.get(1) != null) {
                        setPurchaseDetailsMYW1(skuWithProductDetails.get(SubIDs.skuList.get(1)), startyearly,freetrialText);

                    }
                }

            }

        }
    }

    /**
     * Shows three fixed feature strings as a vertical list through ProductListBilling. A fresh
     * list, layout manager and adapter replace the old ones on each call, so repeated calls do not
     * duplicate rows.
     */
    private void setDetailsToPurchase() {


        prductDetails = new ArrayList<>();

        prductDetails.add("Ad-free experience");
        prductDetails.add("Access to all content");
        prductDetails.add("Access to upcoming videos");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ProductListBilling productListBilling = new ProductListBilling(context, prductDetails);
        recyclerView.setAdapter(productListBilling);
    }

    // monthly yearly weekly
    private void setPurchaseDetailsMYW(ProductDetails productDetails, TextView priceView) {
        // Builds one plan's price label from the first subscription offer of productDetails. Each
        // value starts null, so a null productDetails or an offer without pricing phases still
        // produces text, with Java writing the nulls as "null".
        String formattedPrice = null;
        String label = null;
        String periodLabel = null;
        String billingPeriod = null;
        Character periodUnit = null;
        String offerId = null;

        // The price comes from pricing phase 0 of offer 0. For a free-trial offer that phase is
        // the trial, so the free-trial branch reads phase 1 for the paid price.
        if (productDetails != null && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty() &&
                productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases() != null && productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList() != null && !productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
            List<ProductDetails.PricingPhase> pricingPhasesList = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
            formattedPrice = pricingPhasesList.get(0).getFormattedPrice();
        }

        if (productDetails != null && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            offerId = productDetails.getSubscriptionOfferDetails().get(0).getOfferId();
        }

        if (productDetails != null && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty() &&
                productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases() != null && productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList() != null && !productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
            // Billing periods are ISO 8601 durations such as "P1M". Index 2 holds the unit letter
            // when the count is one digit, so "P1M" gives 'M' and the label " Month".
            billingPeriod = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();

            if (billingPeriod != null && billingPeriod.length() >= 3) {
                periodUnit = billingPeriod.charAt(2);
            }
        }

        // periodLabel stays null when no unit letter was found.
        if (periodUnit != null) {
            periodLabel = getPeriodUnitLabel(periodUnit);
        }


        // Offer ids are compared as exact strings. This branch reads the micros of phases 0 and 1,
        // so the offer must have at least two pricing phases.
        if (offerId != null && offerId.equals("weekly-discount")) {

            long priceAmountMicros = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
            long priceAmountMicros1 = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(1).getPriceAmountMicros();
            // With price "$1.99" and unit 'W', this gives the start_now string followed by "$1.99/
            // Week".
            label = context.getString(R.string.start_now) + formattedPrice + "/" + periodLabel;
        } else if (offerId != null && offerId.equals("freetrial")) {
            // Requires two pricing phases and billing periods of at least three characters.
            // Besides the label, this branch sets freetrialPeriod and the static
            // showSecondLayOnboardg and relabels continue_btn, whichever plan row priceView
            // belongs to.
            List<ProductDetails.PricingPhase> pricingPhasesList = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
            String freeTrialPeriod1 = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
            if (freeTrialPeriod1 != null && !freeTrialPeriod1.isEmpty()) {
                setFreetrailPeriod(true);
                showSecondLayOnboardg = true;

                continue_btn.setText(R.string.freensub);
                String trialPeriodLabel;
                Character trialPeriodUnit = freeTrialPeriod1.charAt(2);

                trialPeriodLabel = getPeriodUnitLabel(trialPeriodUnit);
                String formattedPrice2 = pricingPhasesList.get(1).getFormattedPrice();
                String billingPeriod2 = pricingPhasesList.get(1).getBillingPeriod();
                Character paidPeriodUnit = billingPeriod2.charAt(2);
                String paidPeriodLabel = getPeriodUnitLabel(paidPeriodUnit);
                // For a free-trial offer, phase 0 is the trial and phase 1 is the paid period.
                // With phases "P7D" then "P1Y", this reads "7 Days Free Trial, then <phase 1
                // price>/ Year". The space comes from getPeriodUnitLabel.
                label = freeTrialPeriod1.charAt(1) + trialPeriodLabel + " Free Trial, then " + formattedPrice2 + "/" + paidPeriodLabel;
            } else {
                // Fallback for a trial offer with an empty trial period: same text as a regular
                // offer.
                label = "Start Now, " + formattedPrice + "/" + periodLabel;
            }
        } else {
            // Regular offer text: for phase 0 priced "$4.99" with period "P1M", this writes "Start
            // Now, $4.99/ Month".
            label = "Start Now, " + formattedPrice + "/" + periodLabel;
        }
        priceView.setText(label);

    }

    /**
     * Yearly-only variant used by getView1. It never touches continue_btn, which getView1 leaves
     * unassigned. For a free trial it writes the trial length into freeTrialView and the paid
     * phase into priceView. With "P7D" then "P1Y", that gives "Start your 7- Days free trial today."
     * and "Billed annually at, <price>/ Year.".
     */
    private void setPurchaseDetailsMYW1(ProductDetails productDetails, TextView priceView, TextView freeTrialView) {

        String formattedPrice = null;
        String label = null;
        String periodLabel = null;
        String billingPeriod = null;
        Character periodUnit = null;
        String offerId = null;

        // Same phase 0 price extraction as setPurchaseDetailsMYW.
        if (productDetails != null && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty() &&
                productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases() != null && productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList() != null
                && !productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
            List<ProductDetails.PricingPhase> pricingPhasesList = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
            formattedPrice = pricingPhasesList.get(0).getFormattedPrice();
        }
        if (productDetails != null && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            offerId = productDetails.getSubscriptionOfferDetails().get(0).getOfferId();
        }

        if (productDetails != null && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty() &&
                productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases() != null && productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList() != null &&
                !productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {

            // The unit letter is taken from index 2 of the ISO 8601 period, as in
            // setPurchaseDetailsMYW.
            billingPeriod = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();

            if (billingPeriod != null && billingPeriod.length() >= 3) {
                periodUnit = billingPeriod.charAt(2);
            }
        }

        if (periodUnit != null) {
            periodLabel = getPeriodUnitLabel(periodUnit);
        }


        // Needs at least two pricing phases, because the micros of phase 1 are read.
        if (offerId != null && offerId.equals("weekly-discount")) {
            long priceAmountMicros = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
            long priceAmountMicros1 = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(1).getPriceAmountMicros();

            label = context.getString(R.string.start_now) + formattedPrice + "/" + periodLabel;

        } else if (offerId != null && offerId.equals("freetrial")) {

            String freeTrialPeriod1 = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
            if (freeTrialPeriod1 != null && !freeTrialPeriod1.isEmpty()) {

                // Unlike setPurchaseDetailsMYW, freetrialPeriod is not set here; only the shared
                // showSecondLayOnboardg flag changes.
                showSecondLayOnboardg = true;

                String trialPeriodLabel;
                Character trialPeriodUnit = freeTrialPeriod1.charAt(2);

                trialPeriodLabel = getPeriodUnitLabel(trialPeriodUnit);

                String formattedPrice2 = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(1).getFormattedPrice();
                String billingPeriod2 = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(1).getBillingPeriod();
                Character paidPeriodUnit = billingPeriod2.charAt(2);
                String paidPeriodLabel = getPeriodUnitLabel(paidPeriodUnit);
                freeTrialView.setText("Start your " + freeTrialPeriod1.charAt(1) + "-" + trialPeriodLabel + " free trial today.");
                label = "Billed annually at, " + formattedPrice2 + "/" + paidPeriodLabel + ".";

            } else {
                label = "Billed annually at, " + formattedPrice + "/" + periodLabel + ".";
            }
        } else {
            // Regular offer text: for "$29.99" with period "P1Y", this writes "Billed annually at,
            // $29.99/ Year.".
            label = "Billed annually at, " + formattedPrice + "/" + periodLabel + ".";

        }
        priceView.setText(label);

    }

    /**
     * Single dispatcher for every view registered with this object. Each plan branch moves the
     * active circle and the highlighted background to the tapped row, gives the other rows a
     * border or a transparent background, and sets selectedPlan.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        Log.e("id_num", "" + id);
        if (id == R.id.ll_monthly) {
            circle_month_inactive.setImageResource(R.drawable.done_active);
            circle_yr_active.setImageResource(R.drawable.inactive_circle);
            circle_wk_inactive.setImageResource(R.drawable.inactive_circle);
            ll_monthly.setBackgroundResource(R.drawable.button_line);
            yearlyLayout.setBackgroundResource(R.drawable.border_sub);
            // "#0000ffff" has an alpha of 00, so the row background becomes fully transparent.
            ll_weekly.setBackgroundColor(Color.parseColor("#0000ffff"));
            selectedPlan = 0;
            continue_btn.setText(R.string.continues);

        } else if (id == R.id.ll_yeraly) {
            circle_month_inactive.setImageResource(R.drawable.inactive_circle);
            circle_yr_active.setImageResource(R.drawable.done_active);
            circle_wk_inactive.setImageResource(R.drawable.inactive_circle);
            ll_monthly.setBackgroundColor(Color.parseColor("#0000ffff"));
            yearlyLayout.setBackgroundResource(R.drawable.button_line);
            ll_weekly.setBackgroundColor(Color.parseColor("#0000ffff"));
            selectedPlan = 1;
            // Yearly is the only row whose button text depends on the free-trial flag, which
            // setPurchaseDetailsMYW sets when it finds a trial offer.
            if (getFreetrialperiod()) {
                continue_btn.setText(R.string.freensub);
            } else {
                continue_btn.setText(R.string.continues);
            }

        } else if (id == R.id.ll_weekly) {
            continue_btn.setText(R.string.continues);
            circle_month_inactive.setImageResource(R.drawable.inactive_circle);
            circle_yr_active.setImageResource(R.drawable.inactive_circle);
            circle_wk_inactive.setImageResource(R.drawable.done_active);
            ll_weekly.setBackgroundResource(R.drawable.button_line);
            yearlyLayout.setBackgroundResource(R.drawable.border_sub);
            ll_monthly.setBackgroundColor(Color.parseColor("#0000ffff"));
            selectedPlan = 2;

        } else if (id == R.id.termsuse) {
            Log.d("SUBSCRIPTION", "onClick: terms use");
            // Opens the terms page through an implicit VIEW intent; startActivity throws
            // ActivityNotFoundException if no app can handle it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms-and-conditions.html")));

        } else if (id == R.id.privacypolicy) {
            Log.d("SUBSCRIPTION", "onClick: privacy");
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/privacy-policy.html")));

        } else if (id == R.id.cont_btn) {
            // Passes the activity and the current selectedPlan to BillingClientLifecycle.buy. With
            // no row tapped this is 1, or 2 under SUBSCRIPTIONMODE "3".
            billingClientLifecycle.buy(context, selectedPlan);

        }
    }

    /**
     * Maps an ISO 8601 unit letter in either case to a label with a leading space, so "/" + label
     * reads "/ Month". Any other character returns null; for example, a two-digit count such as
     * "P12M" puts the digit '2' at index 2.
     */
    private String getPeriodUnitLabel(Character unit) {
        String label = null;
        if (unit == 'M') {
            label = " Month";
        } else if (unit == 'D') {
            label = " Days";
        } else if (unit == 'W') {
            label = " Week";
        } else if (unit == 'Y') {
            label = " Year";
        } else if (unit == 'm') {
            label = " Month";
        } else if (unit == 'd') {
            label = " Days";
        } else if (unit == 'w') {
            label = " Week";
        } else if (unit == 'y') {
            label = " Year";
        }
        return label;
    }

    /**
     * Runs on each ON_RESUME of the activity because the constructors register this observer. Does
     * nothing before a view method has assigned videoView.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumed() {
        if (null != videoView) {
            videoView.start();
        }
    }

    /**
     * Plays the bundled raw video through an android.resource URI built from the package name and
     * resource id. Playback starts once prepared and loops. On a playback error the video is
     * hidden and errorImage, if assigned, is shown instead.
     */
    public void setupVideoView(VideoView vv) {

        vv.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.yogavideo_third));

        vv.requestFocus();
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    vv.start();
            }
        });

        // Set error listener
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                vv.setVisibility(View.GONE);
                if (errorImage != null) {
                    errorImage.setVisibility(View.VISIBLE);
                }

                // Returning false tells VideoView the error was not handled by this listener, so
                // its own error handling still runs.
                return false;
            }
        });
    }

    /**
     * Static accessors that the anonymous listeners use, through Subscription.this, to reach this
     * instance's preferences and activity.
     */
    public static SharedPreferences getSharedPreferences(Subscription subscription) {
        return subscription.msharedPreferences;
    }

    public static AppCompatActivity getContext(Subscription subscription) {
        return subscription.context;
    }

    /**
     * Guards price loading. The constructors already set billingClientLifecycle, so the else
     * branch is the usual path. When its billingClient is null, a toast is shown and the screen is
     * closed by finishing the activity or, for dialogSubs, through eventListener, and the method
     * returns without touching the labels. Otherwise callPurchaseView fills them.
     */
    public void subscriptionView() {
        if (billingClientLifecycle == null) {
            billingClientLifecycle = getBillingClientLifecycle();
            context.getLifecycle().addObserver(billingClientLifecycle);

            if (billingClientLifecycle.billingClient == null) {
                Toast.makeText(context, "service disconnected..", Toast.LENGTH_SHORT).show();
                // dialogSubs is unboxed here, so the value passed to the three-argument
                // constructor must be non-null.
                if (!dialogSubs) {
                    context.finish();
                } else {
                    eventListener.onSubsEventListener();
                }
                return;
            }
            Log.e("CollagemakerSub", "billingClientLifecycle.billingClient --null if sub ");
            Log.e("CollagemakerSub", "billing client --null");
            callPurchaseView(billingClientLifecycle);


        } else {
            Log.e("CollagemakerSub", "billing client not null");
            if (billingClientLifecycle.billingClient == null) {
                Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                // The same close-or-notify choice as the first branch, made after a toast with
                // different wording.
                if (!dialogSubs) {
                    context.finish();
                } else {
                    eventListener.onSubsEventListener();
                }

                return;
            }

            Log.e("CollagemakerSub", "billingClientLifecycle.billingClient not null ");
            callPurchaseView(billingClientLifecycle);
        }

    }

    /**
     * Same guard as subscriptionView, followed by callPurchaseView1 for the yearly-only view.
     */
    public void subscriptionView1() {
        if (billingClientLifecycle == null) {
            billingClientLifecycle = getBillingClientLifecycle();
            context.getLifecycle().addObserver(billingClientLifecycle);

            if (billingClientLifecycle.billingClient == null) {
                Toast.makeText(context, "service disconnected..", Toast.LENGTH_SHORT).show();
                if (!dialogSubs) {
                    context.finish();
                } else {
                    eventListener.onSubsEventListener();
                }
                return;
            }
            Log.e("CollagemakerSub", "billingClientLifecycle.billingClient --null if sub ");
            Log.e("CollagemakerSub", "billing client --null");
            callPurchaseView1(billingClientLifecycle);


        } else {
            Log.e("CollagemakerSub", "billing client not null");
            if (billingClientLifecycle.billingClient == null) {
                Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                if (!dialogSubs) {
                    context.finish();
                } else {
                    eventListener.onSubsEventListener();
                }

                return;
            }

            Log.e("CollagemakerSub", "billingClientLifecycle.billingClient not null ");
            callPurchaseView1(billingClientLifecycle);
        }

    }

    /**
     * Fills the slider with three captioned slides whose images load from remote URLs, then starts
     * auto-cycling. sliderview must already be assigned by a view method.
     */
    public void setupSlider() {

        SliderAdapterExample adapter = new SliderAdapterExample(context);
        adapter.addItem(new SliderItem("Accessible to all levels, Masters Workshop, Pose Library.  ", "https://cdn.example/banners/workout_mod_banr6.webp"));
        adapter.addItem(new SliderItem("Subscribe for an ad-free experience and enjoy like never before. ", "https://cdn.example/banners/workout_mod_banr1.webp"));
        adapter.addItem(new SliderItem("Exercise helps in Stress Reduction,Better Sleep and Body-Mind Connection. ", "https://cdn.example/banners/workout_mod_banr5.webp"));

        sliderview.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderview.setIndicatorAnimation(IndicatorAnimationType.SLIDE);
        sliderview.startAutoCycle();
        sliderview.setSliderAdapter(adapter);

    }

    private void setSubScriptionDesc(String desc) {
        this.desc = desc;
    }

    private void setSubScriptionTitle(String title) {
        this.title = title;
    }

    public String getSubScriptionDesc() {
        return desc;
    }

    public String getSubScriptionTitle() {
        return title;
    }

    /**
     * Resets the shared purchaseClosed flag and hides the plan area; getView or getView1 must have
     * set purchaseView first.
     */
    public void closePurchase() {
        purchaseClosed = false;
        purchaseView.setVisibility(View.GONE);
    }

    /**
     * Reports whether setPurchaseDetailsMYW found a free-trial offer for this instance.
     */
    public boolean getFreetrialperiod() {
        return freetrialPeriod;
    }

    /**
     * Also called by setPurchaseDetailsMYW in its free-trial branch.
     */
    public void setFreetrailPeriod(boolean flag) {
        this.freetrialPeriod = flag;
    }

}
