// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api, not served
// here). Purchases live in one in-memory store shared by every client of the process. It answers
// unpaid: a purchase flow ends USER_CANCELED with no purchases unless a test has called
// setTestPurchasesPaid(true); then the flow ends OK with one PURCHASED, unacknowledged purchase,
// owned until consumed. Every product costs 990000 micros "USD" (see SkuDetails). All listeners
// are called on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Owned purchases by token, shared by all clients. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static boolean paid;
    private static int orderCount;

    /** Test hook: whether purchase flows are paid (default false). */
    public static synchronized void setTestPurchasesPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test hook: back to unpaid with nothing owned. */
    public static synchronized void resetTestStore() {
        paid = false;
        OWNED.clear();
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; Play Billing's build() throws IllegalArgumentException unless pending
         * purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener set, whereas Play Billing's build() throws
         * IllegalArgumentException without a PurchasesUpdatedListener.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Always connects with OK on a later main-looper turn; Play Billing can report errors such
        // as BILLING_UNAVAILABLE here or call onBillingServiceDisconnected later, which this stub
        // never does.
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener l) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            synchronized (BillingClient.class) {
                Purchase p = OWNED.get(params.purchaseToken);
                code = p == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
                if (p != null) {
                    p.acknowledged = true;
                }
            }
        }
        final BillingResult r = result(code);
        main.post(() -> l.onAcknowledgePurchaseResponse(r));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            synchronized (BillingClient.class) {
                code = OWNED.remove(params.purchaseToken) == null
                        ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
            }
        }
        final BillingResult r = result(code);
        main.post(() -> l.onConsumeResponse(r, params.purchaseToken));
    }

    /**
     * Runs the whole flow at once: answers OK once the flow is shown, and posts its end to the
     * PurchasesUpdatedListener (USER_CANCELED unless paid). The activity is not used.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        List<Purchase> bought = null;
        int code;
        if (!ready) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            synchronized (BillingClient.class) {
                code = paid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED;
                for (Purchase p : OWNED.values()) {
                    if (p.getSkus().contains(sku)) {
                        code = BillingResponseCode.ITEM_ALREADY_OWNED;
                    }
                }
                if (code == BillingResponseCode.OK) {
                    Purchase p = new Purchase("GPA." + (++orderCount), context.getPackageName(), sku,
                            params.skuDetails.type, UUID.randomUUID().toString(),
                            new AccountIdentifiers(params.obfuscatedAccountId, params.obfuscatedProfileId));
                    OWNED.put(p.getPurchaseToken(), p);
                    bought = Collections.singletonList(p);
                }
            }
        }
        final BillingResult r = result(code);
        final List<Purchase> purchases = bought;
        main.post(() -> listener.onPurchasesUpdated(r, purchases));
        return code == BillingResponseCode.USER_CANCELED ? result(BillingResponseCode.OK) : r;
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener l) {
        final List<Purchase> list = new ArrayList<>();
        if (ready) {
            synchronized (BillingClient.class) {
                for (Purchase p : OWNED.values()) {
                    if (skuType.equals(p.type)) {
                        list.add(p);
                    }
                }
            }
        }
        final BillingResult r = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> l.onQueryPurchasesResponse(r, list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        List<SkuDetails> found = null;
        if (ready) {
            found = new ArrayList<>();
            // Makes details for every requested id, even unknown ones, at the fixed price, while
            // Play Billing leaves out products it does not know.
            for (String sku : params.getSkusList()) {
                found.add(new SkuDetails(sku, params.skuType));
            }
        }
        final List<SkuDetails> list = found;
        final BillingResult r = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> l.onSkuDetailsResponse(r, list));
    }

    private static BillingResult result(int code) {
        // Debug messages here are either empty or "response code" plus the number, not Play
        // Billing's own texts.
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }
}
