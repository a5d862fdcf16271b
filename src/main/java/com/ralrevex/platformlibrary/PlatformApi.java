/*
 * Base class for the platform bridge. It supplies default behaviour that concrete platforms
 * override. Lifecycle hooks only log, and init must run first, since it stores the application
 * context and the activity that the toast, URL, exit and device-info code use. sdkInit reports
 * success at once, while doSdkInitSuccessStep lets the success callback run only when three flags
 * are all true. getPlatform gathers channel, version, device, notch and CPU data into one JSON
 * message. Every message to Unity goes through UnitySendMessage.
 */
package com.ralrevex.platformlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlatformApi {
    private static String TAG = PlatformApi.class.getSimpleName();
    /**
     * The application context stored by init, used for toasts.
     */
    protected Context unityContext;
    /**
     * Set by init from the context it receives; it is null before init and again after killGame.
     */
    protected UnityPlayerActivity unityActivity;
    /**
     * These three flags together gate doSdkInitSuccessStep; only isSDKInitSuccess is set within
     * this class.
     */
    protected boolean isStartVideoPlayEnd = false;
    protected boolean isSDKInitSuccess = false;
    protected boolean isGameCallSdkInit = false;
    /**
     * The toast is posted to the UI thread so that callers on any thread can use it; this needs
     * unityActivity, so init must have run.
     */
    private void showTips(final String tips){
        unityActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Toast.makeText(unityContext,tips, Toast.LENGTH_LONG).show();
            }
        });
    }
    protected String channel = "";
    protected String channel_sub = "";
    public void onCreate (Bundle savedInstanceState){
        Log.i("log","onCreate");
    }

    public void onStart(){
        Log.i("log","onStart");
    };

    public void onRestart(){
        Log.i("log","onRestart");
    };

    public void onResume(){
        Log.i("log","onResume");
    };

    public void onStop(){
        Log.i("log","onStop");
    };

    public void onPause(){
        Log.i("log","onPause");
    };

    public void onDestroy (){
        Log.i("log","onDestroy");
    };


    /**
     * The default back behaviour sends {"func":"onBackPressed"} to Unity rather than finishing the
     * activity.
     */
    public void onBackPressed(){
        JSONObject json = new JSONObject();
        try {
            json.put("func", "onBackPressed");
            UnitySendMessage(json.toString());
        } catch (JSONException e) {}
    };
    public Boolean onKeyUp(int keyCode, KeyEvent event){return false;};
    public boolean onKeyDown(int keyCode, KeyEvent event){return false;}
    public void onNewIntent(Intent intent){};
    public void onActivityResult(int requestCode, int resultCode, Intent data){};
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){};
    public void onConfigurationChanged(Configuration newConfig){};
    public void onSaveInstanceState(Bundle outState){};
    public void onRestoreInstanceState(Bundle savedInstanceState){};
    public void onWindowFocusChanged(boolean hasFocus){};
    public void finish(){
        Log.i("log","finish");
        unityActivity.finish();
    };

    /**
     * The context must be a UnityPlayerActivity, or the cast throws ClassCastException. A null
     * context throws at getApplicationContext before anything is stored.
     */
    public void init(Context unityContext,String channel,String channel_sub){
        this.unityContext = unityContext.getApplicationContext();
        this.unityActivity = (UnityPlayerActivity)unityContext;
        this.channel = channel;
        this.channel_sub = channel_sub;
    }
    /**
     * The default init shows a toast and reports success immediately; initPlatformSDKSuccess calls
     * the callback directly, bypassing the three-flag gate.
     */
    public void sdkInit(){
        this.showTips("Init");
        initPlatformSDKSuccess();
    };
    public void initPlatformSDKSuccess() {
        Log.e(TAG, "initPlatformSDKSuccess  =========  ");
        isSDKInitSuccess = true;
        sdkInitSuccessCallBack();
    }

    public void sdkInitSuccessCallBack(){};
    /**
     * The callback runs only when all three flags are true. Clearing isGameCallSdkInit makes
     * repeated calls run it once, until that flag is set again.
     */
    public void doSdkInitSuccessStep() {
        if (isStartVideoPlayEnd && isSDKInitSuccess && isGameCallSdkInit) {
            isGameCallSdkInit = false;
            sdkInitSuccessCallBack();
        }
    }

    public void isLogined(){};
    public void logIn(final  String msg){
        Log.i("log","logIn");
    };

    public void queryPurchasesAsyncInapp() {
        Log.i(TAG, "queryPurchasesAsyncInapp: ");
    }
    public void bindingAccount(){Log.i("log","bindingAccount");};
    public void switchAccount(){Log.i("log","switchAccount");};
    public void logInResult(JSONObject json){
    };
    public void switchAccount(JSONObject json){};
    public void logOut(final String msg){Log.i("log","logOut");};
    public void handlePurchase(final String msg){Log.i("log","handlePurchase");};
    public void deleteAccount(){Log.i("log","deleteAccount");};
    public void Evaluation(){
        Log.d(TAG, "Evaluation: 调用google 应用内评价功能");
    }

    public void exitGame(){Log.i("log","exitGame");this.killGame();};

    public void pay(final String msg){Log.e(TAG,"pay");};

    public void inGame(JSONObject json){};

    /**
     * Null becomes "unknown" and every space becomes an underscore, so a model "Pixel 7" is sent
     * as "Pixel_7".
     */
    private String withUnderscores(String val){
        if(val == null){
            val = "unknown";
        }
        return val.replaceAll(" ", "_");
    }
    public String getPlatFormName(){
        //渠道名
        return PlatformProxy.getInstance().getMetaDataValue("PLATFORM_CHANNEL");
    }
    public String getPlatFormSubName(){
        //渠道细分名
        return PlatformProxy.getInstance().getMetaDataValue("PLATFORM_CHANNEL_SUB");
    }
    /**
     * Any failure is printed and leaves args without some or all of the version keys, so the
     * caller's message is still sent.
     */
    public void getVersion(Activity act,JSONObject args) {
        try {
            PackageManager manager = act.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(act.getPackageName(), 0);
            args.put("version_name", packageInfo.versionName);
            args.put("version_code", packageInfo.versionCode);
            args.put("applicationId",act.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isOpenUserAgreement(){
        return false;
    }
    /**
     * A JSONException aborts without sending anything. Failures inside getVersion are swallowed,
     * so the message can lack version fields.
     */
    public void getPlatform(String appsflyerId) {
        try {
            JSONObject json = new JSONObject();
            json.put("func", "getPlatform");
            json.put("platform", withUnderscores(getPlatFormName()));
            json.put("reg_channel",withUnderscores(getPlatFormSubName()));
            getVersion(unityActivity,json);
            json.put("device", withUnderscores(android.os.Build.MODEL));
            boolean isNotch = NotchHelper.hasNotchScreen(unityActivity);
            json.put("notch",isNotch);
            int[] notchSize = NotchHelper.notchScreenSize(unityActivity);
            // Index 0 of the notch size is sent as the width, and index 1 as the height.
            json.put("notchwidth",notchSize[0]);
            json.put("notchheight",notchSize[1]);
            json.put("cpu_name", PlatformUtil.GetCPU());
            json.put("is_open_user_agreement",this.isOpenUserAgreement());
            json.put("appsflyerId",appsflyerId);
            Log.e("TAG",json.toString());
            UnitySendMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void getIdfa(JSONObject json){};

    public void getDownloadProportion(){
        Log.d(TAG, "getDownloadProportion: ");
    }
    /**
     * Exceptions such as having no app to handle the URI are printed and not reported to Unity.
     */
    public void openUrl(final String url){
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            unityActivity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    };
    /**
     * The default only parses msg as JSON and prints a JSONException for malformed input; nothing
     * else is done with it.
     */
    public void sendInfoToPlatform(final String msg) {
        try {
            new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void checkUpdate(JSONObject json){
    };

    public void checkLogin(JSONObject json) {
    }
    public void agreeUserAgreement(){}

    /**
     * Every message reaches the Unity object "GameCenter" through its "receiveMessage" method,
     * with the JSON text as the single argument.
     */
    public void UnitySendMessage(String jsonString) {
        UnityPlayer.UnitySendMessage("GameCenter", "receiveMessage", jsonString);
    }

   public void showGameCenter(JSONObject json){};

   /**
    * Finishes the activity, opens the home screen and clears the reference, then kills the process
    * and exits; the kill also runs when unityActivity is already null.
    */
   public void killGame(){
       if(unityActivity !=null){
           unityActivity.finish();
           Intent intent = new Intent(Intent.ACTION_MAIN);
           intent.addCategory(Intent.CATEGORY_HOME);
           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           unityActivity.startActivity(intent);
           unityActivity = null;
       }
       android.os.Process.killProcess(android.os.Process.myPid());
       System.exit(0);
   }
}
