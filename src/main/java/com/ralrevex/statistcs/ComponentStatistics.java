/*
 * Supplies do-nothing bodies for the StatisticsInterface callbacks, so a concrete statistics
 * channel can extend this class and write only the hooks it handles. Each callback gets the
 * calling Activity and, in most cases, a String payload, and none of them reads either argument.
 * Because the class is abstract, any interface method not given a body here, such as initChannel,
 * must still be supplied by each concrete subclass.
 */
package com.ralrevex.statistcs;

import android.app.Activity;

// Empty default implementations; subclasses override only the callbacks they need.
public abstract class ComponentStatistics implements StatisticsInterface {


    @Override
    public void showGameCenter(Activity activity, String data) {

    }

    @Override
    public void getServiceToBi(Activity activity, String data) {

    }

    @Override
    public void sdkSwitchAccount(Activity activity, String data) {

    }

    @Override
    public void checkUpdate(Activity activity, String data) {

    }

    /**
     * onPause and onResume take only the Activity with no payload string, matching lifecycle hooks
     * rather than data events.
     */
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void logIn(Activity activity, String data) {

    }

    @Override
    public void logOut(Activity activity, String data) {

    }

    @Override
    public void pay(Activity activity, String data) {

    }

    /**
     * None of these ToBi callbacks routes to another, such as logToBI, so a subclass must override
     * each event it wants to forward.
     */
    @Override
    public void payBeginToBi(Activity activity, String data) {

    }

    @Override
    public void paySuccessToBi(Activity activity, String data) {

    }

    @Override
    public void onEnterGameToBi(Activity activity, String data) {

    }

    @Override
    public void onCreateRoleToBi(Activity activity, String data) {

    }

    @Override
    public void onRegisterToBi(Activity activity, String data) {

    }

    @Override
    public void onUserLevelChangeToBi(Activity activity, String data) {

    }

    @Override
    public void onCoinChangedToBi(Activity activity, String data) {

    }

    @Override
    public void checkUpdateToBi(Activity activity, String data) {

    }

    @Override
    public void logToBI(Activity activity, String data) {

    }

    @Override
    public void onEventToBi(Activity activity, String data) {

    }

    @Override
    public void sdkInit(Activity activity, String data) {

    }

    @Override
    public void checkLogin(Activity activity, String data) {

    }


}
