// Stand-in for Google Play Billing (com.android.billingclient.api, not served here): result of acknowledgePurchase, on the main thread.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
