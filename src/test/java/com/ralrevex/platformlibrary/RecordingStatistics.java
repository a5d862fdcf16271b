/*
 * Test double for the statistics component that only logs: each override writes one info line
 * under TAG naming the call, adds the data string where the call carries one, and ignores the
 * activity.
 */
package com.ralrevex.platformlibrary;

import android.app.Activity;
import android.util.Log;

import com.ralrevex.statistcs.ComponentStatistics;

/** A statistics component that tests name in the manifest; it logs each call it gets. */
public class RecordingStatistics extends ComponentStatistics {
    /**
     * All messages share this tag and begin with the method name. For example, logToBI with data
     * {"a":1} logs "logToBI {"a":1}", and null data logs "logToBI null".
     */
    static final String TAG = "RecordingStatistics";

    @Override
    public void initChannel(Activity activity, String data) {
        Log.i(TAG, "initChannel " + data);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onCreateRoleToBi(Activity activity, String data) {
        Log.i(TAG, "onCreateRoleToBi " + data);
    }

    @Override
    public void onUserLevelChangeToBi(Activity activity, String data) {
        Log.i(TAG, "onUserLevelChangeToBi " + data);
    }

    @Override
    public void logToBI(Activity activity, String data) {
        Log.i(TAG, "logToBI " + data);
    }

    @Override
    public void payBeginToBi(Activity activity, String data) {
        Log.i(TAG, "payBeginToBi " + data);
    }

    @Override
    public void paySuccessToBi(Activity activity, String data) {
        Log.i(TAG, "paySuccessToBi " + data);
    }

    @Override
    public void onEnterGameToBi(Activity activity, String data) {
        Log.i(TAG, "onEnterGameToBi " + data);
    }
}
