// Stand-in for Google Play Billing 4.x's Purchase (the billing library is not on these machines).
// Reads its fields from the purchase JSON given to the constructor; keeps the JSON and signature as given.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String packageName;
    private final ArrayList<String> skus = new ArrayList<>();
    private final long purchaseTime;
    private final int purchaseState;
    private final String purchaseToken;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject json = new JSONObject(originalJson);
        orderId = json.optString("orderId", null);
        packageName = json.optString("packageName", null);
        if (json.has("productIds")) {
            JSONArray ids = json.getJSONArray("productIds");
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.getString(i));
            }
        } else if (json.has("productId")) {
            skus.add(json.getString("productId"));
        }
        purchaseTime = json.optLong("purchaseTime");
        // Keeps the raw JSON number, whereas Play Billing maps it, giving PENDING for 4 and
        // PURCHASED otherwise.
        purchaseState = json.optInt("purchaseState");
        purchaseToken = json.optString("purchaseToken", null);
    }

    public String getOrderId() {
        return orderId;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
