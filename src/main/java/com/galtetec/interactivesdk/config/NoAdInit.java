/*
 * Performs the start-up steps that do not depend on ads. It stores the game activity in
 * GameConfig, then initializes MMKV storage, AppsFlyer, optional Facebook event debugging and
 * login. It also queries purchase errors and, when configured, sets up saved games.
 * getResourcesStr reads string resources through the stored activity, so init must store it before
 * any other step, and the other config classes rely on it for their ids.
 */
package com.galtetec.interactivesdk.config;

import android.app.Activity;
import android.content.Intent;

import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.facebooksdk.FaceBookInit;
import com.galtetec.facebooksdk.ShareUtils;
import com.galtetec.googleplaysdk.utils.GoogleIap;
import com.galtetec.googleplaysdk.utils.MMKVUtils;
import com.galtetec.loginsdk.loginutils.LoginUtils;

public class NoAdInit {
    private static NoAdInit noAdInit;
    public static NoAdInit getInstance(){
        if(noAdInit==null){
            noAdInit=new NoAdInit();
        }
        return noAdInit;
    }
    public void init(Activity gameActivity){
        GameConfig.setActivity(gameActivity);
        MMKVUtils.getInstance().init();
        // Debug is forced on here, whatever was set before.
        GameConfig.setDebug(true);
        AppsflyerInit.getInstance().init(GameConfig.getActivity().getApplication(),getResourcesStr(ResourcesString.lg_appsflyer_app_id));
        facebookeDebug();
        LoginUtils.getInstance().loginInit();
        errorPlay();
        googleGameinit();
    }

    /**
     * 将Activity结果转发给Facebook分享和登录
     * @param requestCode 请求码
     * @param resultCode　返回码
     * @param data data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareUtils.getInstance().onActivityResultFacebook(requestCode,resultCode,data);
        LoginUtils.getInstance().fireBaseonActivityResult(requestCode,resultCode,data);
    }
    /**
     * 谷歌游戏服务初始化
     */
    public void googleGameinit() {
        // An empty Play Games app id skips saved-game setup.
        if (!getResourcesStr(ResourcesString.lg_googleplaygame_app_id).isEmpty()){
            SavedGamesUtils.getInstance().savedGameInit();
        }
    }

    public void consumption() {
    }

    /**
     * 查询支付错误
     */
    private void errorPlay() {
        GoogleIap.getInstance().queryPurchaseError();
    }

    /**
     * 按配置开启Facebook事件调试
     */
    public void facebookeDebug() {
        String debugEvent=getResourcesStr(ResourcesString.lg_debug_facebook_event);
        // As with the Fyber debug flag, only an empty value or exactly "false" keeps debugging
        // off.
        if (!debugEvent.isEmpty()&&!debugEvent.equals("false")){
            FaceBookInit.debug();
        }
    }

    /**
     * 获取string资源的字符串
     */
    public String getResourcesStr(int id){
        return GameConfig.getActivity().getResources().getString(id);
    }
}
