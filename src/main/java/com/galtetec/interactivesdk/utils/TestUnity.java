/*
 * Keeps one lazily created instance. setActivity hands the given activity to GameConfig and
 * enables its debug setting, while setDebug changes nothing and only writes a fixed error-level
 * log line.
 */
package com.galtetec.interactivesdk.utils;

import android.app.Activity;
import android.util.Log;

import com.galtetec.interactivesdk.config.GameConfig;

public class TestUnity {
    private static TestUnity testUnity;

    public static TestUnity getInstance() {
        if (testUnity == null) {
            testUnity = new TestUnity();
        }
        return testUnity;
    }

    public void setDebug() {

        Log.e("TAG", "setDebug:233333 ");
    }

    public void setActivity(Activity mActivity) {
        GameConfig.setActivity(mActivity);
        GameConfig.setDebug(true);
        Log.e("TAG", "实例成功 ");
    }
}
