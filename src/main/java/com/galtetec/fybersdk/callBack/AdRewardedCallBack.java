/*
 * Listener for a rewarded ad: shown, show failed, reward earned, closed.
 */
package com.galtetec.fybersdk.callBack;

public interface AdRewardedCallBack {
    void onShow();

    void onShowError(String error);

    void onReward();

    void onClose();
}
