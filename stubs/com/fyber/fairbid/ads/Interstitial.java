// Stand-in for the Fyber FairBid SDK's Interstitial ads (the FairBid SDK is not on these machines).
// Static listener and filled placements; a request fills at once when FairBid is started; events run synchronously.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public final class Interstitial {
    private static final Placements<InterstitialListener> placements = new Placements<>("interstitial");

    private Interstitial() {
    }

    public static void setInterstitialListener(InterstitialListener l) {
        placements.listener = l;
    }

    public static void request(String placementId) {
        placements.request(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return placements.isAvailable(placementId);
    }

    public static void show(String placementId, Activity activity) {
        placements.show(placementId, (listener, id) -> { });
    }
}
