package com.galtetec.appsflyersdk.init;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

/**
 * Starts AppsFlyer attribution and logs in-app events to it.
 */
public class AppsflyerInit {
    private static AppsflyerInit appsflyerInit;

    public static AppsflyerInit getInstance() {
        if (appsflyerInit == null) {
            appsflyerInit = new AppsflyerInit();
        }
        return appsflyerInit;
    }

    public void init(Application application, String devKey) {
        AppsFlyerLib.getInstance().init(devKey, null, application);
        AppsFlyerLib.getInstance().start(application);
    }

    /**
     * Logs eventName with its values; values may be null.
     */
    public void event(Context context, Map<String, Object> values, String eventName) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, values);
    }
}
