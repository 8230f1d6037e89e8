// Stand-in for Google Play Billing (com.android.billingclient.api, not served here): end of a purchase flow, on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
