/*
 * Holds the game activity, a results callback and a debug flag as static state shared by the
 * config classes, and offers three start-up entry points. Each entry point first runs
 * NoAdInit.init, which stores the activity, then starts the GDPR consent flow and forwards the
 * consent state to FirebaseEvent. adInit then starts Fyber ads and passes the state to Fyber,
 * while admobInit starts AdMob instead.
 */
package com.galtetec.interactivesdk.config;

import android.app.Activity;

import com.galtetec.appsflyersdk.friebase.FirebaseEvent;
import com.galtetec.fybersdk.init.FyberInit;
import com.galtetec.interactivesdk.gamecallback.GameResultsInterFace;
import com.galtetec.interactivesdk.gamecallback.GdprCallback;

public class GameConfig {


    /**
     * Read by the other config classes through getActivity; it is null until setActivity runs,
     * normally from NoAdInit.init.
     */
    public static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        GameConfig.activity = activity;
    }
    private static GameResultsInterFace gameResultsInterFace;

    public static GameResultsInterFace getGameResultsInterFace() {
        return gameResultsInterFace;
    }

    public static void setGameResultsInterFace(GameResultsInterFace gameResultsInterFace) {
        GameConfig.gameResultsInterFace = gameResultsInterFace;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setTrueDebug(){
        setDebug(true);
    }

    /**
     * NoAdInit.init sets this to true on each start-up call.
     */
    private static boolean isDebug;

    /**
     * 初始化
     */
    public static void init(Activity gameActivity){
        NoAdInit.getInstance().init(gameActivity);
        GDPRUtils.getInstance().getGDPR(new GdprCallback() {
            @Override
            public void GDPRCall(boolean state) {
                FirebaseEvent.getInstance().gdpr(state);
            }
        });
    }

    /**
     * gdpr流程结束后初始化广告
     */
    public static void adInit(Activity gameActivity){
        NoAdInit.getInstance().init(gameActivity);
        GDPRUtils.getInstance().getGDPR(new GdprCallback() {
            @Override
            public void GDPRCall(boolean state) {
                FirebaseEvent.getInstance().gdpr(state);
                // Fyber starts only after consent is resolved, whether it was granted or not, and
                // receives the consent state after its init.
                AdInit.getInstance().init();
                FyberInit.getInstance().setGDPR(state);
            }
        });
    }

    /**
     * gdpr流程结束后初始化广告
     */
    public static void admobInit(Activity gameActivity){
        NoAdInit.getInstance().init(gameActivity);
        GDPRUtils.getInstance().getGDPR(new GdprCallback() {
            @Override
            public void GDPRCall(boolean state) {
                FirebaseEvent.getInstance().gdpr(state);
                AdmobInitUtils.getInstance().admobInit();
            }
        });
    }
}
