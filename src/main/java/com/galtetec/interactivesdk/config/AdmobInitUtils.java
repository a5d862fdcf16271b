/*
 * Starts the Google Mobile Ads SDK with GameConfig's current activity through a shared instance
 * created on the first call.
 */
package com.galtetec.interactivesdk.config;

import com.google.android.gms.ads.MobileAds;

public class AdmobInitUtils {
    private static AdmobInitUtils admobInitUtils;

    public static AdmobInitUtils getInstance() {
        if (admobInitUtils == null) {
            admobInitUtils = new AdmobInitUtils();
        }
        return admobInitUtils;
    }

    public void admobInit() {
        MobileAds.initialize(GameConfig.getActivity());
    }
}
