// Stand-in for Google Play Billing (com.android.billingclient.api, not served here): result of queryPurchasesAsync, on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
