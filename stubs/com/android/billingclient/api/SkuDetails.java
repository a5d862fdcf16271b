// Stand-in for Google Play Billing 4.x's SkuDetails (the billing library is not on these machines).
// Holds the product JSON; the sku is its "productId".
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String json) throws JSONException {
        sku = new JSONObject(json).optString("productId", null);
    }

    public String getSku() {
        return sku;
    }
}
