/*
 * Listener for an interstitial ad: shown, closed, or failed with error text.
 */
package com.galtetec.fybersdk.callBack;

public interface AdInterstitialCallBack {
    void onShow();

    void onClose();

    void onShowAdError(String error);
}
