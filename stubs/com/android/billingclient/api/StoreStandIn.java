// Stand-in test hook for the Play Store's side of Google Play Billing (no real store in tests).
// Static store state shared by all BillingClient instances: owned purchases in order, one-shot next purchase / response.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class StoreStandIn {
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextPurchase;
    private static Integer nextResponse;

    private StoreStandIn() {
    }

    public static void setNextPurchase(Purchase p) {
        nextPurchase = p;
    }

    public static void setNextResponse(int code) {
        nextResponse = code;
    }

    public static void addOwned(Purchase p) {
        owned.add(p);
    }

    public static void reset() {
        owned.clear();
        nextPurchase = null;
        nextResponse = null;
    }

    static Purchase takeNextPurchase() {
        Purchase p = nextPurchase;
        nextPurchase = null;
        return p;
    }

    static Integer takeNextResponse() {
        Integer code = nextResponse;
        nextResponse = null;
        return code;
    }

    static boolean ownsSku(String sku) {
        for (Purchase p : owned) {
            if (p.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    static List<Purchase> ownedCopy() {
        return new ArrayList<>(owned);
    }

    static boolean consume(String token) {
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i).getPurchaseToken().equals(token)) {
                owned.remove(i);
                return true;
            }
        }
        return false;
    }
}
