/*
 * The contract for one statistics component. It covers SDK and account actions such as sdkInit,
 * logIn, logOut, pay and checkLogin, the activity lifecycle, and BI events. Every method takes the
 * activity, and all but onPause and onResume also take a data string.
 */
package com.ralrevex.statistcs;

import android.app.Activity;

/**
 * One statistics (BI) component. PlatformProxy loads the classes named in the manifest and hands
 * every call to each of them through StatisticsHelper.
 */
public interface StatisticsInterface {
    void initChannel(Activity activity, String data);

    void showGameCenter(Activity activity, String data);

    void getServiceToBi(Activity activity, String data);

    void sdkSwitchAccount(Activity activity, String data);

    void checkUpdate(Activity activity, String data);

    /**
     * onPause and onResume are the only methods without a data argument.
     */
    void onPause(Activity activity);

    void onResume(Activity activity);

    void logIn(Activity activity, String data);

    void logOut(Activity activity, String data);

    void pay(Activity activity, String data);

    void payBeginToBi(Activity activity, String data);

    void paySuccessToBi(Activity activity, String data);

    void onEnterGameToBi(Activity activity, String data);

    void onCreateRoleToBi(Activity activity, String data);

    void onRegisterToBi(Activity activity, String data);

    void onUserLevelChangeToBi(Activity activity, String data);

    void onCoinChangedToBi(Activity activity, String data);

    void checkUpdateToBi(Activity activity, String data);

    void logToBI(Activity activity, String data);

    void onEventToBi(Activity activity, String data);

    void sdkInit(Activity activity, String data);

    void checkLogin(Activity activity, String data);
}
