/*
 * Acts as one shared bridge between a Unity activity, one platform SDK adapter and a set of
 * statistics components, all chosen by class names stored as application meta-data in the
 * manifest. setActivity has to be called before initPlatform, because every meta-data lookup goes
 * through the stored activity. initPlatform loads the PlatformApi adapter by reflection and then,
 * in any case, builds a StatisticsHelper filled with numbered components. After that, lifecycle,
 * account, payment and messaging calls go to the adapter, and the ToBi calls go to the statistics
 * helper. Each forward does nothing while its target is still null.
 */
package com.ralrevex.platformlibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;
import com.ralrevex.statistcs.ComponentStatistics;
import com.ralrevex.statistcs.StatisticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformProxy {

    /**
     * The single instance, created on the first getInstance call and kept from then on.
     */
    private static PlatformProxy proxy;
    /**
     * Built by initPlatform from the PlatformClass entry; it stays null when that entry is empty
     * or loading fails, which turns every platform forward below into a no-op.
     */
    private PlatformApi platformHelper = null;
    /**
     * Created in initPlatform's finally block, so it exists after initPlatform even when no
     * platform adapter could be loaded.
     */
    private StatisticsHelper statisticsHandler = null;
    private String TAG="PlatformProxy";
    //    渠道
    private String channel = "";
    //	子渠道
    private String channel_sub = "";
    /**
     * Must be set through setActivity before initPlatform or getMetaDataValue, since both use it
     * to reach the package manager.
     */
    public UnityPlayerActivity activity;
    private PlatformProxy(){}
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PlatformProxy getInstance(){
        if(proxy == null){
            proxy = new PlatformProxy();

        }
        return proxy;
    }

    /**
     * Looks up one application meta-data entry and returns it through toString, so non-string
     * values come back as text; for example, an integer entry 5 returns "5".
     */
    public String getMetaDataValue(String key) {
        PackageManager pm = activity.getPackageManager();
        ApplicationInfo info = null;
        Object value=null;
        try {
            info = pm.getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null) {
                if (info.metaData != null) {
                    value=info.metaData.get(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetadata", key + "not found");
        }
        // A missing key, a missing meta-data bundle or a failed package lookup all end here as an
        // empty string, so callers only need to test for emptiness.
        if (value==null) {
            value = "";
        }
        return value.toString();
    }

    /**
     * Reads the adapter class name and both channel values first, then builds and initialises the
     * adapter with them, and finally loads the statistics components.
     */
    public void initPlatform() {
        try {
            String platformName = getMetaDataValue("PlatformClass");
            channel = getMetaDataValue("PLATFORM_CHANNEL");//渠道
            channel_sub = getMetaDataValue("PLATFORM_CHANNEL_SUB");//子渠道
            Log.e("platformName", platformName);
            // An absent PlatformClass entry comes back as the empty literal, so this skips adapter
            // loading and leaves platformHelper null.
            if (platformName != "") {
                // The named class needs an accessible no-argument constructor for newInstance; a
                // class that does not implement PlatformApi raises a ClassCastException here,
                // which none of the catches below handle, though the finally block still runs.
                Class<PlatformApi> platformClass = (Class<PlatformApi>) Class.forName(platformName);
                platformHelper = platformClass.newInstance();
                platformHelper.init(activity, channel, channel_sub);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        } finally {
            // Because this sits in finally, the statistics helper is built whatever happened to
            // the adapter above, including exceptions that are not caught.
            statisticsHandler = new StatisticsHelper();
            try {
                int i = 0;
                // 依次加载 StatisticsClass、StatisticsClass1、StatisticsClass2 …… 直到没有配置为止
                while (true) {
                    ComponentStatistics component;
                    String statisticsName = getMetaDataValue(i > 0 ? "StatisticsClass"+i : "StatisticsClass");

                    // The first missing numbered key ends the loop, so numbering must have no
                    // gaps: with StatisticsClass and StatisticsClass2 configured but no
                    // StatisticsClass1, only the first component is added.
                    if (statisticsName == null || statisticsName == "") {
                        // The statistics channel prefers PLATFORM_CHANNEL_EXT and falls back to
                        // PLATFORM_CHANNEL, and it overwrites the channel field that a later init
                        // call passes to the adapter.
                        channel = getMetaDataValue("PLATFORM_CHANNEL_EXT"); //统计渠道
                        if (channel.equals("")) {
                            channel = getMetaDataValue("PLATFORM_CHANNEL");
                        }

                        // The channel is only handed to the statistics helper when a platform
                        // adapter was loaded.
                        if (platformHelper != null) {
                            statisticsHandler.initChannel(activity, channel);
                        }
                        break;
                    }
                    ++i;
                    // A failure to load any component jumps to the catches, so later components
                    // and the initChannel call are both skipped.
                    Class<ComponentStatistics> statisticsClass = (Class<ComponentStatistics>) Class.forName(statisticsName);
                    component = statisticsClass.newInstance();
                    statisticsHandler.addComponent(component);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Initialises the already loaded adapter again with the given context and the stored channel
     * values; after initPlatform, channel may hold the statistics channel rather than
     * PLATFORM_CHANNEL.
     */
    public void init(Context activity) {
        if (platformHelper != null) {
            platformHelper.init(activity, channel, channel_sub);
        }
    }

    public PlatformApi getPlatformHelper(){
        return this.platformHelper;
    }
    public void setActivity(UnityPlayerActivity activity){
        this.activity = activity;
    }

    public void getIdfa(JSONObject param){
        if(this.platformHelper!=null){
            this.platformHelper.getIdfa(param);
        } }

    /**
     * Like most methods below, this passes the call straight to the adapter and does nothing when
     * none is loaded.
     */
    public void onCreate(Bundle  savedInstanceState){
        if(this.platformHelper!=null){
            this.platformHelper.onCreate(savedInstanceState);
        }
    }
    /**
     * The statistics helper is told about the resume before the adapter is; onPause keeps the same
     * order.
     */
    public void onResume() {
        if(this.statisticsHandler!=null){
            this.statisticsHandler.onResume(activity);
        }
        if(this.platformHelper!=null){
            this.platformHelper.onResume();
        }
    }
    public void onStart() {
        if(this.platformHelper!=null){

            this.platformHelper.onStart();
        }
    }
    public void onRestart() {
        if(this.platformHelper!=null){
            this.platformHelper.onRestart();
        }
    }
    public void onDestroy(){
        if(this.platformHelper!=null){
            this.platformHelper.onDestroy();
        }
    }
    /**
     * Logs the key, then returns the adapter's answer, or false when no adapter is loaded.
     */
    public Boolean onKeyUp(int keyCode, KeyEvent event){
        Log.e(TAG,"on Key up  "+keyCode+" -- "+event.toString());
        Log.e(TAG,"on Key up  "+keyCode);
        if(this.platformHelper!=null){
            return this.platformHelper.onKeyUp(keyCode,event);
        }
        return false;
    }
    public void onStop() {
        if(this.platformHelper!=null){
            this.platformHelper.onStop();
        }
    }
    public void onConfigurationChanged(Configuration newConfig)
    {
        if(this.platformHelper!=null){
            this.platformHelper.onConfigurationChanged(newConfig);
        }
    }
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if(this.platformHelper!=null){
            this.platformHelper.onWindowFocusChanged(hasFocus);
        }
    }
    public void onPause(){
        if(this.statisticsHandler!=null){
            this.statisticsHandler.onPause(activity);
        }
        if(this.platformHelper!=null){
            this.platformHelper.onPause();
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(this.platformHelper!=null){
            this.platformHelper.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(this.platformHelper!=null){
            this.platformHelper.onRequestPermissionsResult(requestCode,permissions,grantResults  );
        }
    }
    public void onSaveInstanceState(Bundle outState)
    {
        if(this.platformHelper!=null){
            this.platformHelper.onSaveInstanceState(outState);
        }
    }
    public void onRestoreInstanceState(Bundle outState)
    {
        if(this.platformHelper!=null){
            this.platformHelper.onRestoreInstanceState(outState);
        }
    }

    public void onNewIntent(Intent intent)
    {
        if(this.platformHelper!=null){
            this.platformHelper.onNewIntent(intent);
        }
    }
    public void onBackPressed(){
        if(this.platformHelper!=null){
            this.platformHelper.onBackPressed();
        }
    }
    /**
     * Passes the event to the adapter and returns false in every case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(this.platformHelper!=null){
            this.platformHelper.onKeyDown(keyCode,event);
        }

        return false;
    }


    public void exitGame(){
        if(this.platformHelper!=null) {
            this.platformHelper.exitGame();
        }
    }
    /**
     * Passes an empty string to the adapter's getPlatform and returns nothing.
     */
    public void getPlatform(){
        if(this.platformHelper!=null) {
            this.platformHelper.getPlatform("");
        }
    }

    public void inGame(JSONObject param){
        if(this.platformHelper!=null){
            this.platformHelper.inGame(param);
        }
    }


    public void sdkInit(){
        if(this.platformHelper!=null){
            Log.e(TAG, "-----------platformHelper----------");
            this.platformHelper.sdkInit();
        }
    }

    public void isLogined(){
        if(this.platformHelper!=null){
            Log.e(TAG, "-----------isLogined----------");
            this.platformHelper.isLogined();
        }
    }

    public void logIn(String loginInfo){
        if(this.platformHelper!=null){
            Log.e(TAG, "get login msg and params");
            this.platformHelper.logIn(loginInfo);
        }
    }

    public void bindingAccount(){
        if(this.platformHelper!=null){
            this.platformHelper.bindingAccount();
        }
    }

    public void switchAccount(){
        if(this.platformHelper!=null){
            this.platformHelper.switchAccount();
        }
    }


    public void logOut(String logoutInfo){
        if(this.platformHelper!=null){
            this.platformHelper.logOut(logoutInfo);
        }
    }
    public void deleteAccount(){
        if(this.platformHelper!=null){
            this.platformHelper.deleteAccount();
        }
    }

    public void Evaluation(){
        if(this.platformHelper!=null){
            this.platformHelper.Evaluation();
        }
    }

    public void logInResult(JSONObject param){
        if(this.platformHelper!=null){
            this.platformHelper.logInResult(param);
        }
    }
    public void checkUpdate(JSONObject param){
        if(this.platformHelper!=null){
            this.platformHelper.checkUpdate(param);
        }
    }
    public void openUrl(String url){
        if(this.platformHelper!=null){
            this.platformHelper.openUrl(url);
        }
    }
    public void pay(String productInfo){
        Log.e(TAG,"platformProxy pay");
        if(this.platformHelper!=null){
            this.platformHelper.pay(productInfo);
        }
    }
    public void queryPurchasesAsyncInapp(){

        if(this.platformHelper!=null){
            this.platformHelper.queryPurchasesAsyncInapp();
        }
    }
    public void handlePurchase(String purchasesInfo){ //处理未完成的订单
        if(this.platformHelper!=null){
            this.platformHelper.handlePurchase(purchasesInfo);
        }
    }

    public void showGameCenter(JSONObject param){
        if(this.platformHelper!=null){
            this.platformHelper.showGameCenter(param);
        }
    }
    public void checkLogin(JSONObject param){
        if(this.platformHelper!=null){
            this.platformHelper.checkLogin(param);

        }
    }
    /**
     * The JSON overload of switchAccount, forwarded to the adapter's matching overload.
     */
    public void switchAccount(JSONObject param){
        if(this.platformHelper!=null){
            this.platformHelper.switchAccount(param);

        }
    }
    public void agreeUserAgreement(){
        if(this.platformHelper!=null){
            this.platformHelper.agreeUserAgreement();

        }
    }
    public void sendInfoToPlatform(String playerInfo){
        if(this.platformHelper!=null){
            this.platformHelper.sendInfoToPlatform(playerInfo);
        }
    }
    /**
     * Builds a JSON object with func set to "isNotch" and result set to the value of
     * NotchHelper.hasNotchScreen for the stored activity. It sends that object back through the
     * adapter's UnitySendMessage, so nothing is sent when no adapter is loaded.
     */
    public void isNotch(){
        if(this.platformHelper!=null){
            JSONObject result=new JSONObject();
            try {
                result.put("func","isNotch");
                result.put("result",NotchHelper.hasNotchScreen(activity));
                this.platformHelper.UnitySendMessage(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    public void getDownloadProportion() {
        if (this.platformHelper != null) {
            this.platformHelper.getDownloadProportion();

        }

    }

    /**
     * Sends the given text through the adapter's UnitySendMessage without changing it.
     */
    public void UnitySendMessage(String info){
        if(this.platformHelper!=null){
            this.platformHelper.UnitySendMessage(info);

        }
    }

    /**
     * This and the ToBi methods below pass the stored activity and the text to the statistics
     * helper; they work without a platform adapter once initPlatform has run.
     */
    public void onCreateRoleToBi(String playerInfo) {
        if (statisticsHandler != null) {
            statisticsHandler.onCreateRoleToBi(activity, playerInfo);
        }
    }

    public void onUserLevelChangeToBi(String playerInfo) {
        if (statisticsHandler != null) {
            statisticsHandler.onUserLevelChangeToBi(activity, playerInfo);
        }
    }

    public void logToBI(String log) {
        if (statisticsHandler != null) {
            statisticsHandler.logToBI(activity, log);
        }
    }

    public void payBeginToBi(String orderId) {
        if (statisticsHandler != null) {
            statisticsHandler.payBeginToBi(activity, orderId);
        }
    }

    public void paySuccessToBi(String orderId) {
        if (statisticsHandler != null) {
            statisticsHandler.paySuccessToBi(activity, orderId);
        }
    }

    public void onRegisterToBi(String playerInfo) {
        if (statisticsHandler != null) {
            statisticsHandler.onRegisterToBi(activity, playerInfo);
        }
    }

    public void onEnterGameToBi(String playerInfo) {
        if (statisticsHandler != null) {
            statisticsHandler.onEnterGameToBi(activity, playerInfo);
        }
    }
    public void onCoinChangedToBi(String playerInfo) {
        if (statisticsHandler != null) {
            statisticsHandler.onCoinChangedToBi(activity, playerInfo);
        }
    }

    public void onEventToBi(String eventMessage) {
        if (statisticsHandler != null) {
            statisticsHandler.onEventToBi(activity, eventMessage);
        }
    }
    /**
     * Forwards update-check text to the statistics helper, in the same way as the other ToBi
     * calls.
     */
    public void checkUpdateToBi(String message){
        if (statisticsHandler != null){
            statisticsHandler.checkUpdateToBi(activity, message);
        }
    }



}
