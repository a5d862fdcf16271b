// Stand-in for Google Play Billing 4.x's PurchasesResponseListener (the billing library is not on these machines).
// Called synchronously by the stand-in BillingClient with the owned, unconsumed purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
