package com.galtetec.googleplaysdk.callback;

import com.galtetec.googleplaysdk.bean.LgPurchase;

/**
 * Outcome of a purchase: succ for a new purchase, expend for one already owned and not consumed,
 * fail with the store's response code otherwise.
 */
public interface PlayInterface {
    void fail(int code, String msg);

    void succ(LgPurchase lgPurchase);

    void expend(LgPurchase purchase);
}
