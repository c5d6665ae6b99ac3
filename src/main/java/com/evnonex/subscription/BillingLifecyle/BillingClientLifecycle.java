/*
 * Wraps Google Play Billing for subscriptions in one lazily created shared instance. create()
 * builds a client and starts its connection. On a successful setup, onBillingSetupFinished asks
 * for product details, which onProductDetailsResponse stores in productDetailsList_Copy and
 * publishes by ID; it also asks for owned subscriptions. buy() picks a stored ProductDetails and
 * launches the purchase screen, and results arrive in onPurchasesUpdated, which calls
 * handlePurchase to acknowledge. The subscribed state is kept as the "dialog_flag_custom" boolean
 * in default SharedPreferences, so buy depends on create having run and a product query having
 * succeeded.
 */
package com.evnonex.subscription.BillingLifecyle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
import com.evnonex.subscription.Subscription.SubIDs;
import com.evnonex.subscription.Subscription.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Repository manages queries to Google Play Billing.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener, PurchasesResponseListener, ProductDetailsResponseListener {

    /**
     * Used only in onQueryPurchasesResponse; every other log call passes its own literal tag.
     */
    private String TAG = "CollagemakerSub";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile BillingClientLifecycle INSTANCE;

    /**
     * The Google Play Billing library's client object.
     */
    public BillingClient billingClient;
    /**
     * Resources from Google Play Billing are wrapped in LiveData.
     * The repository is responsible for querying Google Play for these resources
     * and then exposing the resources with these wrappers.
     */
    public MutableLiveData<Map<String, ProductDetails>> skusWithSkuDetails = new MutableLiveData<>();
    /**
     * Filled by processPurchases, which posts with postValue so it may run off the main thread.
     */
    public MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();

    /**
     * Receives the same list as purchases, posted just before it in processPurchases.
     */
    public SingleLiveEvent<List<Purchase>> purchaseUpdateEvent = new SingleLiveEvent<>();

    /**
     * The Application is used for the BillingClient builder and for every SharedPreferences write,
     * so it outlives any activity.
     */
    public BillingClientLifecycle(Application app) {
        this.app = app;
    }

    private Application app;

    /**
     * @return The singleton for this class.
     */
    public static BillingClientLifecycle getInstance(Application app) {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from both constructing. Once INSTANCE is set, the app argument
        // of later calls is ignored.
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(app);
                }
            }
        }

        return INSTANCE;
    }

    private boolean isUnchangedPurchaseList(List<Purchase> purchasesList) {
        // TODO: Optimize to avoid updates with identical data.
        return false;
    }

    /**
     * Static and null until a successful owned-purchase query with at least one result sets it in
     * onBillingSetupFinished.
     */
    public static String productID;
    /**
     * Logs the acknowledgement status of the given purchases and stores whether
     * any of them is acknowledged or purchased.
     *
     * @param purchases The list of purchases that were processed.
     */
    private void logAcknowledgementStatus(List<Purchase> purchases) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()||purchase.getPurchaseState()==1) {
                Log.e("TAG", "purchase.isAcknowledged(): " + purchase.isAcknowledged());
                Log.e("TAG", "purchase.getPurchaseState(): " + purchase.getPurchaseState());
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        // Any count above zero stores true. For example, one purchase that is unacknowledged but
        // has state 1 adds 1 in the second loop, so the flag becomes true.
        if (ack_yes==0) {
            saveBoolean("dialog_flag_custom", false, app);
            Log.e("TAG", "ack_yes dialog_flag: " + ack_yes);
        }else{
            saveBoolean("dialog_flag_custom", true, app);
            Log.e("TAG", "ack_yes dialog_flag: " + ack_yes);
        }

        Log.e("BillingClient", "logAcknowledgementStatus: acknowledged=" + ack_yes +
                " unacknowledged=" + ack_no);
    }

    /**
     * Publishes the purchase list and logs its acknowledgement status.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        // The ternary keeps the log from calling size() on a null list.
        Log.e("BillingClient", (purchasesList != null)
                ? "processPurchases: " + purchasesList.size() + " purchase(s)"
                : "processPurchases: with no purchases");

        if (isUnchangedPurchaseList(purchasesList)) {
            Log.e("BillingClient", "processPurchases: Purchase list has not changed");
            return;
        }

        // Both values are posted even for a null list; only the acknowledgement pass below needs a
        // non-null list.
        purchaseUpdateEvent.postValue(purchasesList);
        purchases.postValue(purchasesList);
        if (null != purchasesList) {
            logAcknowledgementStatus(purchasesList);
        }
    }
    public void buy(AppCompatActivity activity, int i) {

        // Stored on every call before anything is validated.
        this.activity=activity;
        Log.e("TAG", "buy");

        int idpos=0;
        boolean check=false;
        String msg="";
        // Maps the button position to an index in productDetailsList_Copy: 0→0, 1→2, 2→1. The
        // check below then requires the entry at that index to carry SubIDs.skuList.get(i), so
        // index and ID must agree. Any other i only shows the toast.
        switch(i){
            case 0:
                idpos=0;
                break;

            case 1:
                idpos=2;
                break;

            case 2:
                idpos=1;
                break;

            default:
                check=true;
                msg="Something went wrong, please try again.";
                break;
        }
        if(check){

            Toast.makeText(activity, ""+msg, Toast.LENGTH_SHORT).show();
        }
        else {
            // Fills SubIDs.skuList with three IDs before it is indexed below, so a list that is
            // still empty does not throw.
            if (SubIDs.skuList == null || SubIDs.skuList.isEmpty()) {
                SubIDs.initSubsIds("com.zalvedor.losebellyfatinthirtydays.monthly",
                        "com.zalvedor.losebellyfatinthirtydays.yearly",
                        "com.zalvedor.losebellyfatinthirtydays.weekly");
                new Subscription(activity);
            }
            // The ID this button is meant to buy, compared against the fetched entry's product ID
            // below.
            String skuId = SubIDs.skuList.get(i);


            // Null means no OK product-details response has arrived yet. The purchase is not
            // launched; a connection is requested again, so a later tap can succeed once the query
            // completes.
            if (productDetailsList_Copy == null) {
                Toast.makeText(activity, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                new Subscription(activity).getBillingClientLifecycle().create();
                return;
            }   else if (productDetailsList_Copy.isEmpty()) {
                Toast.makeText(activity, "Something went wrong, please try again..", Toast.LENGTH_SHORT).show();
                new Subscription(activity).getBillingClientLifecycle().create();
                return;
            }

// Try to retrieve the SKU details from your SKU list
            ProductDetails productDetails = productDetailsList_Copy.get(idpos);

            // The list order comes from the query response, so this ID comparison stops the chosen
            // position from launching a different plan.
            if (productDetails == null || !productDetails.getProductId().equals(skuId)) {
                Toast.makeText(activity, "Product details not found " , Toast.LENGTH_SHORT).show();
                return;
            }

            // Only subscription products carry offer details; without them there is no offer token
            // to buy with.
            if (productDetails.getSubscriptionOfferDetails() == null || productDetails.getSubscriptionOfferDetails().isEmpty()) {
                Toast.makeText(activity, "Product details not found or SKU doesn't match.", Toast.LENGTH_SHORT).show();
                return;
            }

// Retrieve the offer token
            String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            // The first offer's token is used, and the flow needs a non-null token.
            if (offerToken == null) {
                Toast.makeText(activity, "Offer token is null.", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "offer token is null");
                return;
            }

// Create the billing flow parameters
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()))
                    .build();

// Launch the billing flow
            billingClient.launchBillingFlow(activity, billingFlowParams);

        }
    }
/**
 * Assigned by buy; no other method in this class reads it.
 */
public Activity activity;
    /**
     * Acknowledges a purchased item if needed and stores the subscription flag.
     *
     * @param purchase the most recent purchase made by the user
     */
    public void handlePurchase(Purchase purchase) {

        Log.e("BillingClient", "handlePurchase");
        // Only PURCHASED purchases are acknowledged. Any other state, such as pending, immediately
        // stores false.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // An already-acknowledged purchase needs no call and leaves the stored flag unchanged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Asynchronous: the flag becomes true only on an OK acknowledgement, and a failed
                // one leaves the stored value unchanged.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            saveBoolean("dialog_flag_custom", true,app);
                        }
                    }
                });

            }

        } else {
            saveBoolean("dialog_flag_custom", false, app);

        }
    }


    /**
     * Create and start a BillingClient for this billing lifecycle
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        // Each call replaces billingClient with a new client, including the calls made from buy.
        // Pending purchases must be enabled before build().
        billingClient = BillingClient.newBuilder(app)
                .setListener(this).enablePendingPurchases().build();

        // A newly built client is not yet connected, so this branch starts the connection, and the
        // result arrives in onBillingSetupFinished.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
            Log.e("BillingClient", "BillingClient: Start connection...");
        }
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {

        Log.e("BillingClient", "onProductDetailsResponse");
        // Guards the callback before getResponseCode is read.
        if (billingResult == null) {
            Log.e("BillingClient", "onSkuDetailsResponse: null BillingResult");
            return;
        }

        System.out.println("productdetails" + list);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // Handle successful response
                productDetailsList_Copy = list;
                // Every returned product whose ID equals one of the three skuList entries goes
                // into one map, and that same map is re-posted after each match, so the last post
                // holds all matches. For example, a monthly and a yearly result give a map of two;
                // unmatched IDs are skipped. An empty list posts an empty map, but
                // productDetailsList_Copy is still set to that empty list.
                if ((!(productDetailsList_Copy == null)) && (!productDetailsList_Copy.isEmpty())){
                                    Map<String, ProductDetails> newSkusDetailList = new HashMap<>();
                    for (ProductDetails productDetails : productDetailsList_Copy) {
                        // Reads indexes 0 to 2, so skuList must hold at least three IDs here.
                        if (productDetails.getProductId().equals(SubIDs.skuList.get(0))) {
                            newSkusDetailList.put(productDetails.getProductId(), productDetails);
                            skusWithSkuDetails.postValue(newSkusDetailList);
                        }
                        if (productDetails.getProductId().equals(SubIDs.skuList.get(1))) {
                            newSkusDetailList.put(productDetails.getProductId(), productDetails);
                            skusWithSkuDetails.postValue(newSkusDetailList);
                        }

                        if (productDetails.getProductId().equals(SubIDs.skuList.get(2))) {
                            newSkusDetailList.put(productDetails.getProductId(), productDetails);
                            skusWithSkuDetails.postValue(newSkusDetailList);
                        }
                    }
                } else {
                    skusWithSkuDetails.postValue(Collections.emptyMap());
                }
                break;
            // Non-OK codes are only logged; productDetailsList_Copy and skusWithSkuDetails keep
            // their previous values.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                // Handle user canceled
                Log.e("BillingClient", "onSkuDetailsResponse USER_CANCELED: " + responseCode + " " + debugMessage);

                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                // Handle various errors
                Log.e("BillingClient", "onSkuDetailsResponse error: " + responseCode + " " + debugMessage);
                break;
            default:
                Log.e("BillingClient", "onSkuDetailsResponse default: " + responseCode + " " + debugMessage);
                break;
        }

    }


    /**
     * Null until the first OK product-details response, then replaced by each later OK response.
     * buy indexes it by position.
     */
    public List<ProductDetails> productDetailsList_Copy;


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Guards the callback before getResponseCode is read.
        if (billingResult == null) {
            Log.e("BillingClient", "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        Log.e("BillingClient", "onPurchasesUpdated purchase done");
                        // Both flags are stored as true as soon as Play reports PURCHASED, before
                        // handlePurchase sends the acknowledgement.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            saveBoolean("purchaseonResume", true, app);
                            saveBoolean("dialog_flag_custom", true, app);
                        }
                        Log.e("BillingClient", "onPurchasesUpdated purchase done");
                        handlePurchase(purchase);

                    }

                } else {
                    Log.e("BillingClient", "onPurchasesUpdated: null purchase list");
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.e("BillingClient", "USER_CANCELED");
                break;
            // An already-owned item is treated as subscribed.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.e("BillingClient", "ITEM_ALREADY_OWNED");
                saveBoolean("dialog_flag_custom", true,app);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("BillingClient", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            // The toast uses the Application context because this callback holds no activity.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Log.e("BillingClient", "Service Disconnected.");
                Toast.makeText(app, "Service Disconnected. Please check the internet connection.", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

        int responseCode = billingResult.getResponseCode();

        // On OK, the product-details query and the owned-subscriptions query run in parallel. A
        // non-OK setup result triggers neither query and no retry.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.e("BillingClient", "Billing setUp finished");
            /**
             * The BillingClient is ready. You can query purchases here. This doesn't mean that your app is set up for purchasing.
             */
            querySkuDetails();
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    (billingResult1, purchases) -> {
                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            // With at least one purchase, productID comes from the first
                            // purchase's first product, and the flag records whether any purchase
                            // is PURCHASED. An empty result stores false, and a failed query
                            // leaves the flag unchanged.
                            if(purchases.size()>0){
                                productID=purchases.get(0).getSkus().get(0);
                                saveBoolean("dialog_flag_custom", hasPurchased(purchases),app);
                            }
                            else {
                                saveBoolean("dialog_flag_custom", false,app);

                            }

                        }});
        }
    }

    /**
     * Returns true at the first PURCHASED entry; an empty list gives false.
     */
    private boolean hasPurchased(List<Purchase> purchasesList) {
        for (Purchase purchase : purchasesList) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBillingServiceDisconnected(){

    }


    /**
     * The purchase query in onBillingSetupFinished passes its own lambda, so its results do not
     * arrive in this method.
     */
    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

        Log.e("BillingClient", "onQueryPurchasesResponse");

        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }

        Log.e("BillingClient", "queryPurchases: SUBS");

    }

    /**
     * Builds one SUBS product entry per skuList ID and passes this object as the listener, so the
     * response goes to onProductDetailsResponse. Needs billingClient created and skuList non-null.
     */
    public void querySkuDetails() {

        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
        List<QueryProductDetailsParams.Product> productsList = new ArrayList<>();

        for (String skuId : SubIDs.skuList) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();

            productsList.add(product);
        }

        paramsBuilder.setProductList(productsList);

        billingClient.queryProductDetailsAsync(paramsBuilder.build(), this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.e("TAG", "onDestroy billing...");
    }

    /**
     * Every flag in this class goes through here. apply() updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    public void saveBoolean(String key, boolean boolKey, Context context) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(key, boolKey);
        edit.apply();
    }

    /**
     * Writes to the same default preferences store as saveBoolean.
     */
    public void saveString(String key, String valueKey, Context context) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(key, valueKey);
        edit.apply();
    }

    
}
