// Stand-in for Google Play Billing (com.android.billingclient.api, not served here): result of consumeAsync with the purchase token, on the main thread.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
