/*
 * Maps each setting to its generated R.string id, so callers pass one int constant per setting and
 * the text is read from resources at run time. The settings are the Fyber app, rewarded and
 * interstitial ids, the Fyber debug switch, the AppsFlyer id, Facebook event debugging and the
 * Play Games id.
 */
package com.galtetec.interactivesdk.config;

import com.galtetec.interactivesdk.R;

/**
 * The string resources that hold the SDK settings (ids and switches), read through
 * NoAdInit.getResourcesStr.
 */
public class ResourcesString {
    public static final int lg_fyber_app_id = R.string.lg_fyber_app_id;
    public static final int lg_fyber_rewarded_id_1 = R.string.lg_fyber_rewarded_id_1;
    public static final int lg_fyber_rewarded_id_2 = R.string.lg_fyber_rewarded_id_2;
    public static final int lg_fyber_interstitial_id_1 = R.string.lg_fyber_interstitial_id_1;
    public static final int lg_fyber_interstitial_id_2 = R.string.lg_fyber_interstitial_id_2;
    public static final int lg_fyber_debug = R.string.lg_fyber_debug;
    public static final int lg_appsflyer_app_id = R.string.lg_appsflyer_app_id;
    public static final int lg_debug_facebook_event = R.string.lg_debug_facebook_event;
    public static final int lg_googleplaygame_app_id = R.string.lg_googleplaygame_app_id;
}
