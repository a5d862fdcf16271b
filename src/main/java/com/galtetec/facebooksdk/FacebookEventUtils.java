/*
 * Lazily creates one shared instance; the first creation also switches off the Facebook SDK's
 * automatic app-event logging. Its purchase-validation and event methods have empty bodies.
 */
package com.galtetec.facebooksdk;

import android.os.Bundle;

import com.facebook.FacebookSdk;

public class FacebookEventUtils {
    private static FacebookEventUtils facebookEventUtils;
    public static FacebookEventUtils getInstance(){
        if(facebookEventUtils ==null){
            facebookEventUtils = new FacebookEventUtils();
            FacebookSdk.setAutoLogAppEventsEnabled(false);
        }
        return facebookEventUtils;
    }
    //内购验证
    public void playValidation(String itemSkuId, String price,String  purchase) {
    }
    public void event(String eventName, Bundle parameters) {
    }
}
