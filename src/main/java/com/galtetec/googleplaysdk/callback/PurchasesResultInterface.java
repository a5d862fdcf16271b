/*
 * onBillingSetupFinished receives the owned in-app purchases; onError gets "code:message" error
 * text.
 */
package com.galtetec.googleplaysdk.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResultInterface {
    void onBillingSetupFinished(List<Purchase> list);

    void onError(String error);
}
