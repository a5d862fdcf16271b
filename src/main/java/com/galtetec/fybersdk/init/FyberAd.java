/*
 * Answers whether any configured interstitial or rewarded placement already holds a loaded ad, and
 * hands show requests to FyberAdUtils. The placement lists come from FyberInit, so FyberInit.init
 * and the id setters must run before these queries.
 */
package com.galtetec.fybersdk.init;

import android.util.Log;

import com.galtetec.fybersdk.callBack.AdInterstitialCallBack;
import com.galtetec.fybersdk.callBack.AdRewardedCallBack;

public class FyberAd {
    private static FyberAd fyberAd;

    public static FyberAd getInstance() {
        if (fyberAd == null) {
            fyberAd = new FyberAd();
        }
        return fyberAd;
    }

    /**
     * Checks placements in list order and stops at the first available one. An empty list yields
     * false, while a null list (before FyberInit.init or interstitialId) makes the for-each throw.
     */
    public boolean queryInterstitial() {
        for (String adid : FyberInit.getInstance().getIsInterstitialAdList()) {
            boolean isCached = FyberAdUtils.getInstance().queryInterstitial(adid);
            if (isCached) {
               return true;
            }
        }
        return false;
    }

    public boolean queryRewarded() {
        for (String adid : FyberInit.getInstance().getRewardedAdList()) {
            boolean isCached = FyberAdUtils.getInstance().queryRewarded(adid);
            if (isCached) {
                return true;
            }
        }
        return false;
    }

    public void showRewarded(AdRewardedCallBack adRewardedCallBack) {
        Log.e("fyber","showRewarded");
        FyberAdUtils.getInstance().showRewarded(adRewardedCallBack);
    }

    public void showInterstitial(AdInterstitialCallBack adInterstitialCallBack) {
        Log.e("fyber","showInterstitial");
        FyberAdUtils.getInstance().showInterstitial(adInterstitialCallBack);
    }



}
