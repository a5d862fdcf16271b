/*
 * Copies the fields of a Play Billing Purchase into final fields when it is built, so later reads
 * never go back to the Purchase. toString lists every field for log output.
 */
package com.galtetec.googleplaysdk.bean;

import com.android.billingclient.api.Purchase;

/**
 * The fields of a Google Play purchase that the game is told about. The skus are joined into one
 * string with no separator.
 */
public class LgPurchase {
    private final String orderId;
    private final String skus;
    private final String purchaseToken;
    private final String packageName;
    private final int stats;
    private final long purchaseTime;

    public LgPurchase(Purchase purchase) {
        // Example: skus ["coins_100", "vip"] become "coins_100vip". An empty sku list gives "".
        StringBuilder sku = new StringBuilder();
        for (String s : purchase.getSkus()) {
            sku.append(s);
        }
        this.orderId = purchase.getOrderId();
        this.skus = sku.toString();
        this.purchaseToken = purchase.getPurchaseToken();
        this.packageName = purchase.getPackageName();
        // Holds the Purchase.PurchaseState int as given. GoogleIap only reports succ for
        // PURCHASED, but expend and the unconsumed-purchase log can carry other states.
        this.stats = purchase.getPurchaseState();
        this.purchaseTime = purchase.getPurchaseTime();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSkus() {
        return skus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStats() {
        return stats;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public String toString() {
        // GoogleIap.queryPurchaseError logs each unconsumed purchase with this text.
        return "LgPurchase{orderId='" + orderId + "', skus='" + skus + "', purchaseToken='" + purchaseToken
                + "', packageName='" + packageName + "', stats=" + stats + ", purchaseTime=" + purchaseTime + "}";
    }
}
