// Stand-in for Google Play Billing 4.x's BillingClientStateListener (the billing library is not on these machines).
// Called synchronously by the stand-in BillingClient when it connects.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
