/*
 * Drives FairBid interstitial and rewarded ads. init registers one listener per ad type; the show
 * methods remember the caller's callback and pick the first available placement from FyberInit's
 * lists; the listeners then forward ad lifecycle events to that callback. Each impression's
 * revenue data, and each show attempt that found no ad, is reported to AppsFlyer through
 * FyberInit.afEvent. init must run before ads are shown, and a show method must set its callback
 * before the SDK reports events for that ad type, because the listeners call the stored callback
 * directly.
 */
package com.galtetec.fybersdk.init;

import android.util.Log;

import androidx.annotation.NonNull;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.galtetec.fybersdk.callBack.AdInterstitialCallBack;
import com.galtetec.fybersdk.callBack.AdRewardedCallBack;

import java.util.HashMap;
import java.util.Map;

public class FyberAdUtils {
    private static FyberAdUtils fyberAdUtils;
    public static FyberAdUtils getInstance() {
        if (fyberAdUtils == null) {
            fyberAdUtils = new FyberAdUtils();
        }
        return fyberAdUtils;
    }
    private final String TAG = "fyber";
    /**
     * Callback from the latest showInterstitial call. Each call replaces it, so events from an
     * earlier ad reach whichever callback was set last.
     */
    private AdInterstitialCallBack adInterstitialCallBack;
    /**
     * Same role for rewarded ads, set by showRewarded.
     */
    private AdRewardedCallBack adRewardedCallBack;
    /**
     * AppsFlyer event names. The pingback pair carries impression revenue, and the show_error pair
     * marks a show request that found no available placement.
     */
    private static final String interstitial_eventname = "fyber_intl_pingback";
    private static final String rewarded_eventname = "fyber_rwd_pingback";
    private static final String interstitial_show_error = "fyber_intl_show_error";
    private static final String rewarded_show_error = "fyber_rwd_show_error";
    public void init(){
        Interstitial.setInterstitialListener(new InterstitialListener() {

            @Override
            public void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData) {
                // Revenue is reported before the caller's onShow runs.
                appsflyerAdValue(impressionData,interstitial_eventname);
                adInterstitialCallBack.onShow();
                Log.e(TAG, "onShow");
            }

            @Override
            public void onClick(@NonNull String placementId) {
                Log.e(TAG, "onClick");
            }

            @Override
            public void onHide(@NonNull String placementId) {
                // For interstitials, the ad closing is what signals onClose to the caller.
                adInterstitialCallBack.onClose();
                Log.e(TAG, "onHide"+placementId);
            }

            @Override
            public void onShowFailure(@NonNull String placementId, @NonNull ImpressionData impressionData) {
                // The failing placement id goes to the caller. No AppsFlyer error event is sent on
                // this path; that event is sent only when no placement was available.
                adInterstitialCallBack.onShowAdError(placementId);
                Log.e(TAG, "onShowFailure"+placementId);
            }

            @Override
            public void onAvailable(@NonNull String placementId) {
                Log.e(TAG, "onAvailable"+placementId);
            }

            @Override
            public void onUnavailable(@NonNull String placementId) {
                Log.e(TAG, "onUnavailable"+placementId);
            }

            @Override
            public void onRequestStart(@NonNull String placementId, @NonNull String requestId) {

            }
        });
        Rewarded.setRewardedListener(new RewardedListener() {
            @Override
            public void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData) {
                appsflyerAdValue(impressionData,rewarded_eventname);
                adRewardedCallBack.onShow();
                Log.e(TAG, "onRequestStart"+placementId);
            }

            @Override
            public void onClick(@NonNull String placementId) {
                Log.e(TAG, "onClick"+placementId);
            }

            @Override
            public void onHide(@NonNull String placementId) {
                // A rewarded close is not signalled here; the caller gets onClose from
                // onCompletion instead.
                Log.e(TAG, "onHide"+placementId);
            }

            @Override
            public void onShowFailure(@NonNull String placementId, @NonNull ImpressionData impressionData) {
                adRewardedCallBack.onShowError(placementId);
                Log.e(TAG, "onShowFailure"+placementId);
            }

            @Override
            public void onAvailable(@NonNull String placementId) {
                Log.e(TAG, "onAvailable"+placementId);
            }

            @Override
            public void onUnavailable(@NonNull String placementId) {
                Log.e(TAG, "onUnavailable"+placementId);
            }

            @Override
            public void onCompletion(@NonNull String placementId, boolean userRewarded) {
                Log.e(TAG, "onCompletion"+placementId+":::"+userRewarded);
                // onReward fires only when the SDK grants the reward, and always before onClose,
                // so a caller can credit the reward before handling the close. A skipped ad yields
                // onClose alone.
                if(userRewarded){
                    adRewardedCallBack.onReward();
                    Log.e(TAG, "onReward"+placementId+":::"+userRewarded);
                }
                adRewardedCallBack.onClose();
            }

            @Override
            public void onRequestStart(@NonNull String placementId, @NonNull String requestId) {

            }
        });
    }

    /**
     * Starts an asynchronous load. The result shows up later through isAvailable and the
     * onAvailable or onUnavailable log.
     */
    public void loadInterstitial(String adid){
        Log.e(TAG,"缓存插页:"+adid);
        Interstitial.request(adid);
    }
    public boolean queryInterstitial(String adid){
        return Interstitial.isAvailable(adid);
    }
    /**
     * Tries placements in FyberInit's list order and shows only the first available one, on
     * FyberInit's activity; for example, with [A, B] and only B loaded, B is shown. If none is
     * loaded, only the AppsFlyer error event is sent and the callback gets no call.
     */
    public void showInterstitial(AdInterstitialCallBack adInterstitialCallBack){
        this.adInterstitialCallBack = adInterstitialCallBack;
        boolean isShowed = false;
        for (String adid : FyberInit.getInstance().getIsInterstitialAdList()) {
            boolean isCached = queryInterstitial(adid);
            if (isCached) {
                isShowed = true;
                Interstitial.show(adid, FyberInit.getInstance().getActivity());
                break;
            }
        }
        //没有广告
        adError(isShowed,interstitial_show_error);
    }
    public void loadRewarded(String adid){
        Log.e(TAG,"缓存激励:"+adid);
        Rewarded.request(adid);
    }
    public boolean queryRewarded(String adid){
        return Rewarded.isAvailable(adid);
    }
    /**
     * Same selection as showInterstitial, but over the rewarded list and with the rewarded error
     * event when nothing is loaded.
     */
    public void showRewarded(AdRewardedCallBack adRewardedCallBack){
        this.adRewardedCallBack = adRewardedCallBack;
        boolean isShowed = false;
        for (String adid : FyberInit.getInstance().getRewardedAdList()) {
            boolean isCached = queryRewarded(adid);
            if (isCached) {
                isShowed = true;
                Rewarded.show(adid, FyberInit.getInstance().getActivity());
                break;
            }
        }
        //没有广告
        adError(isShowed,rewarded_show_error);

    }
    /**
     * Flattens the impression data into an AppsFlyer event under the given event name. Net payout
     * is scaled to micros, so a payout of 0.0025 becomes 2500, and the rendering SDK name is
     * reduced to a short network label.
     */
    private static void appsflyerAdValue(ImpressionData impressionData,String adValueKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("advertiserDomain",impressionData.getAdvertiserDomain());//被广告域名
        map.put("campaignId", impressionData.getCampaignId());//广告系列id
        map.put("countryCode", impressionData.getCountryCode());//国家地区
        map.put("creativeId", impressionData.getCreativeId());//创意id
        map.put("currency", impressionData.getCurrency());//货币
        map.put("demandSource", impressionData.getDemandSource());//广告需求,
        map.put("impressionDepth", impressionData.getImpressionDepth());//印象深度,
        map.put("impressionId", impressionData.getImpressionId());//印象ID,
        map.put("valueMicros", impressionData.getNetPayout() * 1000000);//广告收益
        map.put("networkInstanceId", impressionData.getNetworkInstanceId());//网络实例id
        map.put("placementType", impressionData.getPlacementType());//位置类型,
        map.put("precisionType", impressionData.getPriceAccuracy());//精度
        map.put("Network", netWorkAdpterName(impressionData.getRenderingSdk()));//网络
        map.put("renderingSDKVersion", impressionData.getRenderingSdkVersion());//渲染渠道版本;
        map.put("variantId", impressionData.getVariantId());//变量Id


        //广告类型
        map.put("ad_type", "Fyber");
        // Sent through FyberInit, so the event uses FyberInit's current activity as context.
        FyberInit.getInstance().afEvent(adValueKey, map);
        Log.e("fyber", "广告价值回传" + impressionData.getCountryCode() + "::::" + impressionData.getPriceAccuracy() + "::::"
                + impressionData.getNetPayout() * 1000000 +"::::: 事件名字："+adValueKey + "::::: 中介组为"+ netWorkAdpterName(impressionData.getRenderingSdk()));
    }
    /**
     * Lowercases the name and returns the label of the first keyword it contains, checked in the
     * order below, so "UnityAds" gives "Unity". A name that matches no keyword is returned
     * lowercased, and a null name throws on toLowerCase.
     */
    private static String netWorkAdpterName(String className) {
        String sClassName = className.toLowerCase();
        if (sClassName.contains("unity")) {
            sClassName = "Unity";
        } else if (sClassName.contains("facebook")) {
            sClassName = "Facebook";
        } else if (sClassName.contains("applovin")) {
            sClassName = "Applovin";
        } else if (sClassName.contains("ironsource")) {
            sClassName = "IronSource";
        } else if (sClassName.contains("pangle")) {
            sClassName = "Pangle";
        } else if (sClassName.contains("vungle")) {
            sClassName = "Vungle";
        } else if (sClassName.contains("admob")) {
            sClassName = "Admob";
        } else if (sClassName.contains("tapjoy")) {
            sClassName = "Tapjoy";
        } else if (sClassName.contains("adcolony")) {
            sClassName = "AdColony";
        }else if (sClassName.contains("mintegral")) {
            sClassName = "Mintegral";
        }else if (sClassName.contains("inmobi")) {
            sClassName = "Inmobi";
        }
        return sClassName;
    }
    /**
     * Posts the given event with an empty parameter map only when nothing was shown; a successful
     * show sends nothing here.
     */
    public void adError(boolean isShowed,String key){
        if(!isShowed){
            FyberInit.getInstance().afEvent(key, new HashMap<String, Object>());
        }
    }
}
