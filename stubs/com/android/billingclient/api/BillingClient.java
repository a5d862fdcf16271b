// Stand-in for Google Play Billing 4.x's BillingClient (the billing library is not on these machines).
// Answers synchronously from StoreStandIn's static store; a purchase flow is USER_CANCELED unless a test set a purchase or code.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects at once and calls the listener before returning, whereas Play Billing reports setup
     * later through the callback.
     */
    public void startConnection(BillingClientStateListener l) {
        ready = true;
        l.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    /**
     * Succeeds for any id and builds details holding only productId and type, whereas Play Billing
     * asks the store and leaves out unknown products.
     */
    public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : p.getSkusList()) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", p.getSkuType());
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            l.onSkuDetailsResponse(result(BillingResponseCode.ERROR, e.getMessage()), null);
            return;
        }
        l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) {
        String sku = p.getSkuDetails() == null ? null : p.getSkuDetails().getSku();
        BillingResult update;
        List<Purchase> purchases = null;
        if (sku != null && StoreStandIn.ownsSku(sku)) {
            update = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned");
        } else {
            Purchase next = StoreStandIn.takeNextPurchase();
            if (next != null) {
                StoreStandIn.addOwned(next);
                purchases = new ArrayList<>(Collections.singletonList(next));
                update = result(BillingResponseCode.OK, "");
            } else {
                Integer code = StoreStandIn.takeNextResponse();
                if (code != null) {
                    update = result(code, "");
                } else {
                    update = result(BillingResponseCode.USER_CANCELED, "User canceled");
                }
            }
        }
        // The listener gets the outcome before this method returns, and the flow always reports
        // OK. In Play Billing the flow opens the purchase screen, and the listener is called
        // later.
        if (listener != null) {
            listener.onPurchasesUpdated(update, purchases);
        }
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), StoreStandIn.ownedCopy());
    }

    public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
        String token = p.getPurchaseToken();
        if (token != null && StoreStandIn.consume(token)) {
            l.onConsumeResponse(result(BillingResponseCode.OK, ""), token);
        } else {
            l.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), token);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
