// Stand-in for Google Play Billing 4.x's ConsumeResponseListener (the billing library is not on these machines).
// Called synchronously by the stand-in BillingClient when a consume ends.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
