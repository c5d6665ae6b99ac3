/*
 * Robolectric tests that drive BillingClientLifecycle directly. setUp clears its singleton, sets
 * three plan ids, builds an activity, gets a fresh instance through the application, then runs
 * create and idles the main looper so posted work finishes first. Each test feeds buy,
 * onPurchasesUpdated or onProductDetailsResponse with ProductDetails and Purchase objects parsed
 * from hand-built JSON. It then checks the toast shown and the paid flags in default preferences,
 * and the last test also checks the price labels that a Subscription view builds from the product
 * details.
 */
package com.evnonex.subscription.BillingLifecyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.evnonex.subscription.R;
import com.evnonex.subscription.Subscription.SubIDs;
import com.evnonex.subscription.Subscription.Subscription;
import com.zalvedor.losebellyfatinthirtydays.utils.AbsWomenApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** BillingClientLifecycle's rules: which product a plan buys, buy's error paths, and reported purchases. */
@RunWith(RobolectricTestRunner.class)
public class BillingClientLifecycleTest {

    /**
     * Ids chosen so that alphabetical order (monthly, weekly, yearly) differs from plan order
     * (monthly, yearly, weekly).
     */
    private static final String MONTHLY = "plan.monthly";
    private static final String YEARLY = "plan.yearly";
    private static final String WEEKLY = "plan.weekly";

    private AppCompatActivity activity;
    private BillingClientLifecycle billing;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clearing the singleton makes getBillingClientLifecycle build a new instance, so no state
        // carries over between tests.
        BillingClientLifecycle.INSTANCE = null;
        SubIDs.initSubsIds(MONTHLY, YEARLY, WEEKLY);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        billing = ((AbsWomenApplication) activity.getApplication()).getBillingClientLifecycle();
        billing.create();
        // Runs what create posted to the main looper before any test step begins.
        idle();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static ProductDetails product(String id, String offers) throws Exception {
        // Builds a ProductDetails from its JSON form. Passing null for offers leaves out
        // subscriptionOfferDetails, which buy rejects as "Product details not found or SKU doesn't
        // match."
        return new ProductDetails("{\"productId\":\"" + id + "\"" + (offers == null ? "" : ",\"subscriptionOfferDetails\":" + offers) + "}");
    }

    private static String offer(String id, String phases) {
        // The token is "token-" plus the offer id, so every offer built here has a non-null token.
        return "{\"offerId\":\"" + id + "\",\"offerToken\":\"token-" + id + "\",\"pricingPhases\":[" + phases + "]}";
    }

    private static String phase(String price, String period) {
        // priceAmountMicros is fixed; the assertions depend only on the formatted price and the
        // period.
        return "{\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":1000000,\"billingPeriod\":\"" + period + "\"}";
    }

    private static ProductDetails sellable(String id) throws Exception {
        // One base offer with a single monthly phase, which is enough for buy to accept the
        // product.
        return product(id, "[" + offer("base", phase("$1", "P1M")) + "]");
    }

    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        // The state and acknowledged flag go into the JSON as given. The product is always the
        // yearly plan and the token is "t".
        return new Purchase("{\"productIds\":[\"" + YEARLY + "\"],\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"t\"}", "signature");
    }

    private void buy(int plan, List<ProductDetails> products) {
        // Sets the product list that buy reads, with no product query in between.
        billing.productDetailsList_Copy = products;
        billing.buy(activity, plan);
    }

    @Test
    public void planIndexPicksItsProductFromPlaysAlphabeticalList() throws Exception {
        // Plans are 0 monthly, 1 yearly, 2 weekly; Play lists the products monthly, weekly, yearly.
        List<ProductDetails> listed = Arrays.asList(sellable(MONTHLY), sellable(WEEKLY), sellable(YEARLY));
        // With the list in alphabetical order, each plan index finds its own product, so no toast
        // appears.
        for (int plan = 0; plan < 3; plan++) {
            buy(plan, listed);
            assertNull(ShadowToast.getLatestToast());
        }
        // In plan order, yearly's alphabetical slot holds the weekly product. Plan 1 finds the
        // wrong product, buy shows the not-found toast, and the paid flag stays false.
        buy(1, Arrays.asList(sellable(MONTHLY), sellable(YEARLY), sellable(WEEKLY)));
        assertEquals("Product details not found ", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("dialog_flag_custom", true));
    }

    @Test
    public void buyStopsWithAMessageWhenItCannotSell() throws Exception {
        // Plan 3 is past the three plans, so buy shows the generic error.
        buy(3, Collections.singletonList(sellable(MONTHLY)));
        assertEquals("Something went wrong, please try again.", ShadowToast.getTextOfLatestToast());

        // No product details yet: the client connects again.
        BillingClient before = billing.billingClient;
        // A null list means details were never fetched. buy shows the connection message and
        // builds a new BillingClient, which the test checks by reference.
        buy(0, null);
        assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
        assertNotSame(before, billing.billingClient);

        // An empty list, a product without offers, and an offer without a token each stop buy with
        // its own message. The messages are matched exactly, including the empty list's double
        // period.
        buy(0, Collections.emptyList());
        assertEquals("Something went wrong, please try again..", ShadowToast.getTextOfLatestToast());
        buy(0, Collections.singletonList(product(MONTHLY, null)));
        assertEquals("Product details not found or SKU doesn't match.", ShadowToast.getTextOfLatestToast());
        buy(0, Collections.singletonList(product(MONTHLY, "[{\"pricingPhases\":[" + phase("$1", "P1M") + "]}]")));
        assertEquals("Offer token is null.", ShadowToast.getTextOfLatestToast());

        // Without plan ids, buy names the app's own three plans.
        SubIDs.skuList = null;
        // With skuList cleared, buy fills in the app's default ids in plan order: monthly, yearly,
        // weekly.
        buy(0, null);
        assertEquals(Arrays.asList("com.zalvedor.losebellyfatinthirtydays.monthly",
                "com.zalvedor.losebellyfatinthirtydays.yearly",
                "com.zalvedor.losebellyfatinthirtydays.weekly"), SubIDs.skuList);
    }

    @Test
    public void aPurchasedPurchaseSetsPaidAndIsAcknowledgedOnlyIfItWasNot() throws Exception {
        // An unacknowledged purchased update sets both flags at once, before any looper work runs.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase(1, false)));
        assertTrue(prefs.getBoolean("dialog_flag_custom", false));
        assertTrue(prefs.getBoolean("purchaseonResume", false));
        // The paid flag is cleared by hand so the test can see the acknowledgement's later answer
        // set it again.
        prefs.edit().putBoolean("dialog_flag_custom", false).commit();
        idle();
        assertTrue(prefs.getBoolean("dialog_flag_custom", false)); // the acknowledgement's answer

        // An already acknowledged purchase sets the flag immediately but sends no acknowledgement.
        // After clearing the flag and idling, it stays false.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase(1, true)));
        assertTrue(prefs.getBoolean("dialog_flag_custom", false));
        prefs.edit().putBoolean("dialog_flag_custom", false).commit();
        idle();
        assertFalse(prefs.getBoolean("dialog_flag_custom", true));
    }

    @Test
    public void onlyAPurchasedOrOwnedItemCountsAsPaid() throws Exception {
        // A pending purchase is not paid.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase(2, false)));
        assertFalse(prefs.getBoolean("dialog_flag_custom", true));
        assertFalse(prefs.getBoolean("purchaseonResume", false));

        // A cancel leaves the flag false, while ITEM_ALREADY_OWNED with no purchase list still
        // marks the user as paid.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertFalse(prefs.getBoolean("dialog_flag_custom", true));
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        assertTrue(prefs.getBoolean("dialog_flag_custom", false));

        // Setting up again, billing lists no purchases: the paid flag is cleared.
        billing.create();
        // A fresh create queries purchases again; with none listed, the flag set just above goes
        // back to false.
        idle();
        assertFalse(prefs.getBoolean("dialog_flag_custom", true));
    }

    @Test
    public void theThreePlansProductsShowAsPrices() throws Exception {
        // Four products, one of them not among the plan ids. Only the three plan products are
        // kept, as the size check shows.
        billing.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK), Arrays.asList(
                product(MONTHLY, "[" + offer("base", phase("$4.99", "P1M")) + "]"),
                product("other.product", "[" + offer("base", phase("$9.99", "P1M")) + "]"),
                product(WEEKLY, "[" + offer("weekly-discount", phase("$0.99", "P1W") + "," + phase("$1.99", "P1W")) + "]"),
                product(YEARLY, "[" + offer("freetrial", phase("Free", "P7D") + "," + phase("$29.99", "P1Y")) + "]")));
        idle();
        assertEquals(3, billing.skusWithSkuDetails.getValue().size());

        // Each label uses the first phase's formatted price with its period as Month, Week or
        // Year. A "Free" first phase instead gives a free-trial label followed by the second
        // phase's price.
        View view = new Subscription(activity).getView();
        assertEquals("Start Now, $4.99/ Month", text(view, R.id.startmonthly));
        assertEquals("7 Days Free Trial, then $29.99/ Year", text(view, R.id.startyearly));
        assertEquals("Start Now, $0.99/ Week", text(view, R.id.startweekly));
        // Before any tap, the continue button shows the free-trial text. Tapping the monthly row
        // switches it to the plain continue text.
        assertEquals(activity.getString(R.string.freensub), text(view, R.id.cont_btn));
        view.findViewById(R.id.ll_monthly).performClick();
        assertEquals(activity.getString(R.string.continues), text(view, R.id.cont_btn));
    }

    private static String text(View view, int id) {
        // Reads a text view's current text as a plain string.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
