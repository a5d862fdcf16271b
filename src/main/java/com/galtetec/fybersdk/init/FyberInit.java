/*
 * Holds the shared ad setup: the activity, the FairBid app id, and the placement lists that
 * FyberAd and FyberAdUtils read. init posts a message that starts FairBid, sends a memory report
 * and registers the ad listeners. start then runs a Handler loop that requests every unloaded
 * placement once per refill interval. Both init methods replace the placement lists with empty
 * ones, so the expected order is setActivity, init, the id setters, then start.
 */
package com.galtetec.fybersdk.init;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.fyber.FairBid;
import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;
import com.fyber.fairbid.user.UserInfo;
import com.ironsource.mediationsdk.IronSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FyberInit {
    private static FyberInit fyberInit;
    public static FyberInit getInstance() {
        if (fyberInit == null) {
            fyberInit = new FyberInit();
        }
        return fyberInit;
    }

    /**
     * Sends total memory in megabytes and available memory as a formatted size string under
     * sdk_memory. Needs the activity to be set, since getAvailMemory calls getSystemService on it.
     */
    private void getMemory(){
        long totalIntSize = getTotalMemory(getActivity());
        String aviIntSize = getAvailMemory(getActivity());
        Map<String, Object> memeryMap = new HashMap<>();
        memeryMap.put("TotalMemory",totalIntSize + "");
        memeryMap.put("AvailMemory",aviIntSize + "");
        afEvent("sdk_memory",memeryMap);
    }


    /**
     * Context for starting FairBid, showing ads, opening the test suite and sending every
     * AppsFlyer event; set it before init.
     */
    Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private String userId;
    private String appId;
    private List<String> isInterstitialAdList;
    private List<String> rewardedAdList;
    /**
     * Refill interval for the REFILL_ADS loop in milliseconds, so every 50 seconds.
     */
    private int refillInterval = 50000;
    private static final int REFILL_ADS = 17;
    private static final int START_FAIRBID = 4386;
    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that first calls
     * getInstance, so that thread needs a Looper, usually the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFILL_ADS:
                    Log.e("fyber","定时查询开始");
                    //全屏循环查询
                    getinterstitialCash();
                    getRewarded();
                    // Reschedules itself, so once started the loop keeps running. Each extra start
                    // or initLog adds another chain of REFILL_ADS messages.
                    handler.sendEmptyMessageDelayed(REFILL_ADS, refillInterval);
                    break;
                case START_FAIRBID:
                    // Runs on a later pass of the message loop, so when init is called on this
                    // handler's thread, FairBid starts only after init has registered the ad
                    // listeners.
                    FairBid.configureForAppId(appId).withMediationStartedListener(mediationStartedListener).start(getActivity());
                    break;
            }
        }
    };

    /**
     * Does not start the refill loop; call start after adding placement ids.
     */
    public FyberInit init(String appId){
        this.appId = appId;
        handler.sendEmptyMessage(START_FAIRBID);
        getMemory();
        init();
        FyberAdUtils.getInstance().init();
        Log.e("fyber","开始初始化广告");
        return this;
    }
    public FyberInit init(String appId,String userId){
       init(appId);
       return this;
    }
    /**
     * Starts FairBid at once with SDK logging on, before the ad listeners are registered. Queues
     * the first refill after 3 seconds without needing start, and sends no memory report.
     */
    public FyberInit initLog(String appId){
        FairBid.configureForAppId(appId).enableLogs().withMediationStartedListener(mediationStartedListener).start(getActivity());
        this.appId = appId;
        handler.sendEmptyMessageDelayed(REFILL_ADS, 3000);
        init();
        FyberAdUtils.getInstance().init();
        return this;
    }
    /**
     * Replaces both lists with empty ones, discarding any ids added before init.
     */
    private void init(){
        isInterstitialAdList = new ArrayList<>();
        rewardedAdList = new ArrayList<>();
    }
    public List<String> getIsInterstitialAdList() {
        return isInterstitialAdList;
    }

    public List<String> getRewardedAdList() {
        return rewardedAdList;
    }

    /**
     * Appends ids in order and creates the list if needed. Duplicates are kept, so a repeated id
     * is queried twice per refill.
     */
    public FyberInit interstitialId(String... adids){
        if( isInterstitialAdList == null){
            isInterstitialAdList = new ArrayList<>();
        }
        Collections.addAll( isInterstitialAdList,adids);
        return this;
    }
    public FyberInit rewardedId(String... adids){
        if(rewardedAdList == null){
            rewardedAdList = new ArrayList<>();
        }
        Collections.addAll( rewardedAdList,adids);
        return this;
    }
    /**
     * The first refill runs on the next pass of the message loop, and later ones every
     * refillInterval.
     */
    public FyberInit start(){
        handler.sendEmptyMessage(REFILL_ADS);
        return this;
    }
    /**
     * Requests only placements that are not loaded yet; with [A, B] and A loaded, only B is
     * requested. Returns at once for a null or empty list.
     */
    private void getinterstitialCash(){
        if(isInterstitialAdList == null || isInterstitialAdList.size() == 0){
          return;
        }
        for (String adid : isInterstitialAdList	) {
            boolean isCached = FyberAdUtils.getInstance().queryInterstitial(adid);
            Log.e("fyber",adid+"插页查询结果"+isCached);
            if(isCached){
                continue;
            }
            FyberAdUtils.getInstance().loadInterstitial(adid);
        }
    }
    /**
     * Same rule for the rewarded list.
     */
    private void getRewarded(){
        if(rewardedAdList == null || rewardedAdList.size() == 0){
           return;
        }
        for (String adid : rewardedAdList	) {
            boolean isCached = FyberAdUtils.getInstance().queryRewarded(adid);
            Log.e("fyber",adid+"激励查询结果"+isCached);
            if(isCached){
                continue;
            }
            FyberAdUtils.getInstance().loadRewarded(adid);
        }
    }
    public void fyberNetwork(){
    }
    public void showTestSuite(){
        FairBid.showTestSuite(getActivity());
    }
    /**
     * Reports each mediated network's start result to AppsFlyer, with the network description
     * (plus the message on failure) as the key value.
     */
    MediationStartedListener mediationStartedListener = new MediationStartedListener()  {
        @Override
        public void onNetworkStarted(@NonNull MediatedNetwork mediatedNetwork) {
            af("onNetworkStarted"+mediatedNetwork.toString(),"fyber_sdk_list_sucess");
        }

        @Override
        public void onNetworkFailedToStart(@NonNull MediatedNetwork mediatedNetwork, @NonNull String message) {
            af("onNetworkStarted"+mediatedNetwork.toString()+":::"+message,"fyber_sdk_list_error");
        }
    };
    //渠道
    public void af(String platformName,String code) {
        // Wraps the single string in a one-entry map under "key".
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", platformName);
        afEvent(code, params);
    }
    /**
     * Reads only the first line of /proc/meminfo, e.g. "MemTotal: 3882124 kB", and takes the
     * second token as kilobytes. Returns megabytes by integer division, so 3882124 * 1024 / 1024 /
     * 1024 = 3791, and returns 0 if the file cannot be read.
     */
    public static long getTotalMemory(Context context) {
        long totalMem = 0;
        String filePath = "/proc/meminfo";
        try {
            FileReader fbFileReader = new FileReader(filePath);
            BufferedReader br = new BufferedReader(fbFileReader, 8192);
            String finalLine = br.readLine();
            String memorys[] = finalLine.split("\\s+");
            for (String str : memorys
                    ) {
                Log.i(finalLine, str + "\t");
            }
            totalMem = Integer.valueOf(memorys[1]) * 1024L;
            br.close();
        } catch (IOException e) {
        }
        return totalMem / 1024 / 1024;
    }
    /**
     * Returns available memory as a readable size with a unit, formatted by Formatter, rather than
     * a raw byte count.
     */
    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(context, mi.availMem);
    }

    /**
     * Passes the same consent flag to both FairBid and IronSource.
     */
    public void setGDPR(boolean isAllow) {
        UserInfo.setGdprConsent(isAllow, getActivity());
        IronSource.setConsent(isAllow);
    }

    /**
     * All event posting funnels through here, with the current activity as the AppsFlyer context.
     */
    public void afEvent(String event, Map<String, Object> par) {
        AppsFlyerLib.getInstance().logEvent(getActivity(), event, par);
    }

}
