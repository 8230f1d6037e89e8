// Stand-in for Google Play Billing (com.android.billingclient.api, not served here): result of querySkuDetailsAsync, on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
