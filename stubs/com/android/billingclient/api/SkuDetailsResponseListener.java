// Stand-in for Google Play Billing 4.x's SkuDetailsResponseListener (the billing library is not on these machines).
// Called synchronously by the stand-in BillingClient with the queried SkuDetails.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
