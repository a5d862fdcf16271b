// Stand-in for the Google Mobile Ads SDK entry point (not on these machines).
// initialize only logs "initialized" under the tag "MobileAds".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized");
    }
}
