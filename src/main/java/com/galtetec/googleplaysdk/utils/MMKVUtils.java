/*
 * Initialises the MMKV key-value store with GameConfig's activity and logs its root directory.
 * init must run before any MMKV instance is opened.
 */
package com.galtetec.googleplaysdk.utils;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;
import com.tencent.mmkv.MMKV;

public class MMKVUtils {
    private static MMKVUtils mmkvUtils;

    public static MMKVUtils getInstance() {
        if (mmkvUtils == null) {
            mmkvUtils = new MMKVUtils();
        }
        return mmkvUtils;
    }

    public void init() {
        String rootDir = MMKV.initialize(GameConfig.getActivity());
        Utils.log("mmkv root: " + rootDir);
    }
}
