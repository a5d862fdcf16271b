// Stand-in for Google Play Billing 4.x's PurchasesUpdatedListener (the billing library is not on these machines).
// Called synchronously by the stand-in BillingClient when a purchase flow ends.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
