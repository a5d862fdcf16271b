// Stand-in for the Fyber FairBid SDK's entry point (the FairBid SDK is not on these machines).
// Starting only records a static "started" flag and logs; placements fill only once started. No mediated
// network is ever started, so a mediation listener is never called.
package com.fyber;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fyber.fairbid.ads.mediation.MediationStartedListener;

public class FairBid {
    private static final String TAG = "FairBid";
    private static boolean started;

    private final String appId;

    private FairBid(String appId) {
        this.appId = appId;
    }

    public static void start(String appId, Activity activity) {
        started = true;
        Log.i(TAG, "start " + appId);
    }

    public static FairBid configureForAppId(String appId) {
        return new FairBid(appId);
    }

    public FairBid enableLogs() {
        Log.i(TAG, "enableLogs");
        return this;
    }

    public FairBid withMediationStartedListener(MediationStartedListener listener) {
        return this;
    }

    public void start(Activity activity) {
        start(appId, activity);
    }

    public static void showTestSuite(Activity activity) {
        activity.startActivity(new Intent("com.fyber.fairbid.TEST_SUITE"));
    }

    // Stand-in plumbing: read by Interstitial and Rewarded (another package) to decide whether to fill.
    public static boolean isStarted() {
        return started;
    }
}
