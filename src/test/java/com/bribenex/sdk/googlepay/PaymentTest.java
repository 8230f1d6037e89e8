/*
 * Tests that run login and pay on MainActivity through Host against BillingClient's in-memory
 * store. They then check what Host.SERVER recorded: logs by flag and app order id, and deliveries.
 * They also check the local order that SPUtils saves under the product id. Each test starts unpaid
 * with delivery available, and tearDown restores that state. The replay tests count resumes: a
 * per-order counter in SPUtils rises with each failed delivery, and the resume after three failed
 * replays consumes the purchase without delivering it.
 */
package com.bribenex.sdk.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsalin.master.Host;
import com.alsalin.master.MainActivity;
import com.android.billingclient.api.BillingClient;
import com.bribenex.sdk.googlepay.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** pay() through billing (stand-in), delivery and the pay log reports. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The product the game pays for; it is also the SPUtils key under which the local order is
     * saved.
     */
    private static final String PRODUCT = "android.test.purchased";

    @After
    public void tearDown() {
        // BillingClient keeps owned purchases in static memory shared by every client, so without
        // this reset a paid purchase would stay owned and the next test's flow would end
        // ITEM_ALREADY_OWNED.
        BillingClient.resetTestStore();
        Host.SERVER.setDeliveryAvailable(true);
        // Resets the drop count that deliveryWhoseConnectionDropsIsTriedAgain sets to 2.
        Host.SERVER.dropDeliveries(0);
    }

    /**
     * A null appOrderId matches logs of any order with the flag.
     */
    private static List<Map<String, String>> logs(String flag, String appOrderId) {
        return Host.SERVER.logs().stream()
                .filter(l -> flag.equals(l.get("flag")) && (appOrderId == null || appOrderId.equals(l.get("appOrderID"))))
                .collect(Collectors.toList());
    }

    private static List<Map<String, String>> deliveries(String appOrderId) {
        return Host.SERVER.deliveries().stream().filter(d -> appOrderId.equals(d.get("appOrderID"))).collect(Collectors.toList());
    }

    /** Logs in as a visitor and pays; returns the app order id the game sent. */
    private static String loginAndPay(MainActivity activity) throws Exception {
        Host.call(activity, "login", 99);
        Host.idleUntil(() -> Host.logged("FSDKListener", "LoginResult"));
        // Server logs persist across tests, so the 80000 logs are counted before pay and the new
        // one is taken at that index: with 3 logs already there, this pay's log is get(3), and its
        // appOrderID is the order the test follows.
        int before = logs("80000", null).size();
        Host.call(activity, "pay");
        Host.idleUntil(() -> logs("80000", null).size() > before);
        return logs("80000", null).get(before).get("appOrderID");
    }

    private static long payLines(String text) {
        // Counts HQSDK log lines containing text; callers compare counts taken before and after a
        // step.
        return ShadowLog.getLogsForTag("HQSDK").stream().filter(l -> l.msg.contains(text)).count();
    }

    private static HQLocalOrderBean localOrder(MainActivity activity) {
        return SPUtils.getObject(activity, PRODUCT, HQLocalOrderBean.class);
    }

    @Test
    public void unpaidPurchaseReportsTheBillingMessageAndDropsTheLocalOrder() throws Exception {
        MainActivity activity = Host.start();
        String order = loginAndPay(activity);
        // BillingClient ends unpaid flows USER_CANCELED, which the game hears as code -1 with this
        // message.
        Host.idleUntil(() -> Host.logged("FSDKListener", "code=-1;msg=google pay fail -> user canceled"));

        // The local order saved for the pay is gone once the flow fails, and an 81000 log for the
        // same order follows.
        assertNull(localOrder(activity));
        assertEquals(PRODUCT, logs("80000", order).get(0).get("productId"));
        Host.idleUntil(() -> logs("81000", order).size() == 1);
        assertEquals(PRODUCT, logs("81000", order).get(0).get("productId"));
        assertTrue(deliveries(order).isEmpty());
    }

    @Test
    public void paidPurchaseIsDeliveredAcknowledgedAndConsumed() throws Exception {
        // Paid flows end OK with one unacknowledged PURCHASED purchase whose order id starts with
        // GPA., which the delivery below carries as orderID.
        BillingClient.setTestPurchasesPaid(true);
        MainActivity activity = Host.start();
        String order = loginAndPay(activity);
        Host.idleUntil(() -> Host.logged("FSDKListener", "code=1;msg=google pay success."));

        Map<String, String> delivery = deliveries(order).get(0);
        assertEquals("216315439452520449", delivery.get("uid"));
        assertEquals(PRODUCT, delivery.get("sku"));
        assertTrue(delivery.get("orderID").startsWith("GPA."));
        // BillingClient prices every product at 990000 micros, which comes out as 0.99.
        assertEquals("0.99", delivery.get("sdkLocaleAmount"));
        // Consumption shows up as an 83000 log whose extdata is the product id followed by
        // "consume success".
        Host.idleUntil(() -> logs("83000", order).stream().anyMatch(l -> (PRODUCT + "consume success").equals(l.get("extdata"))));
        assertEquals(1, logs("82000", order).size());
        assertNull(localOrder(activity));

        // Coming back to the game queries the store, finds nothing owned and starts no new pay.
        long queries = payLines("query history is null");
        // The count taken before the resume matters because the same line may already have been
        // logged at start.
        Host.controller.pause().resume();
        Host.idleUntil(() -> payLines("query history is null") > queries);
        // A single normal go pay line, 80000 log and delivery show that the resume started no
        // second pay.
        assertEquals(1, payLines("normal go pay"));
        assertEquals(1, logs("80000", order).size());
        assertEquals(1, deliveries(order).size());
    }

    @Test
    public void deliveryWhoseConnectionDropsIsTriedAgain() throws Exception {
        BillingClient.setTestPurchasesPaid(true);
        // With two deliveries dropped, the pay must still succeed and the server must hold exactly
        // one delivery, so retrying does not deliver twice.
        Host.SERVER.dropDeliveries(2);
        MainActivity activity = Host.start();
        String order = loginAndPay(activity);
        Host.idleUntil(() -> Host.logged("FSDKListener", "code=1;msg=google pay success."));
        assertEquals(1, deliveries(order).size());
    }

    @Test
    public void payBeforeLoginReachesNoBilling() throws Exception {
        MainActivity activity = Host.start();
        int before = logs("80000", null).size();
        Host.call(activity, "pay");
        // Before login the SDK answers with this message, and the unchanged 80000 count shows that
        // billing was never reached.
        assertTrue(Host.result(5, "The sdk is not login."));
        assertEquals(before, logs("80000", null).size());
    }

    @Test
    public void undeliveredPurchaseIsReplayedOnResumeUntilTheServerAnswers() throws Exception {
        BillingClient.setTestPurchasesPaid(true);
        Host.SERVER.setDeliveryAvailable(false);
        MainActivity activity = Host.start();
        String order = loginAndPay(activity);
        // With delivery unavailable, the paid purchase stays unconsumed and its local order is
        // kept for replay.
        Host.idleUntil(() -> logs("82000", order).size() == 1);
        assertNotNull(localOrder(activity));
        assertTrue(deliveries(order).isEmpty());

        Host.SERVER.setDeliveryAvailable(true);
        Host.controller.pause().resume();
        // The replay on resume delivers, removes the local order, logs 84000 once, and sets the
        // per-order counter, kept under the app order id, back to 0.
        Host.idleUntil(() -> deliveries(order).size() == 1 && localOrder(activity) == null);
        assertEquals(1, logs("84000", order).size());
        assertEquals(0, SPUtils.getInt(activity, order, 0));
    }

    @Test
    public void fourthReplayConsumesWithoutDelivery() throws Exception {
        BillingClient.setTestPurchasesPaid(true);
        Host.SERVER.setDeliveryAvailable(false);
        MainActivity activity = Host.start();
        String order = loginAndPay(activity);
        Host.idleUntil(() -> logs("82000", order).size() == 1);

        for (int replay = 1; replay <= 3; replay++) {
            // The first pay made delivery attempt 1, so replay n is attempt n+1: replay 3 makes
            // the fourth 82000 log and leaves the counter at 3.
            int delivered = replay + 1;
            Host.controller.pause().resume();
            Host.idleUntil(() -> logs("82000", order).size() == delivered);
            assertEquals(replay, SPUtils.getInt(activity, order, 0));
        }
        // The next resume gives 85000, removes the local order and consumes without a fifth
        // attempt, so there are still four 82000 logs and the counter is back to 0.
        Host.controller.pause().resume();
        Host.idleUntil(() -> logs("85000", order).size() == 1 && localOrder(activity) == null);
        Host.idleUntil(() -> !logs("83000", order).isEmpty());
        assertEquals(4, logs("82000", order).size());
        assertEquals(0, SPUtils.getInt(activity, order, 0));
        assertTrue(deliveries(order).isEmpty());
    }

    @Test
    public void priceRoundsMicrosDownToCents() throws Exception {
        // getPrice is private, so the test reaches it by reflection.
        Method getPrice = HQGooglePayManager.class.getDeclaredMethod("getPrice", long.class);
        getPrice.setAccessible(true);
        assertEquals("4.99", getPrice.invoke(HQGooglePayManager.getInstance(), 4990000L));
        assertEquals("1.23", getPrice.invoke(HQGooglePayManager.getInstance(), 1234567L));
        // 9999 micros is 0.009999, which would round to 0.01, yet it comes out 0.00: micros are
        // cut down to cents, not rounded to the nearest cent.
        assertEquals("0.00", getPrice.invoke(HQGooglePayManager.getInstance(), 9999L));
    }

    @Test
    public void staleLocalOrderWithNothingOwnedIsDroppedAndThePayGoesOn() throws Exception {
        MainActivity activity = Host.start();
        HQLocalOrderBean stale = new HQLocalOrderBean();
        stale.setAppOrderId("stale-order");
        // Saves a local order for the product while the store owns nothing.
        SPUtils.setObject(activity, PRODUCT, stale);
        String order = loginAndPay(activity);
        assertTrue(Host.logged("HQSDK", "local order existed"));
        Host.idleUntil(() -> logs("81000", order).size() == 1);
        // Two 80000 logs for the order show that the pay logged again after dropping the stale
        // order, then ended unpaid with 81000, leaving no local order.
        assertEquals(2, logs("80000", order).size());
        assertNull(localOrder(activity));
    }
}
