// Stand-in for the Fyber FairBid SDK's Interstitial ads (the FairBid SDK is not on these machines).
// Static listener and filled placements; a request fills at once when FairBid is started; events run synchronously.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.UUID;

public final class Interstitial {
    private static final Placements placements = new Placements("interstitial");
    private static InterstitialListener listener;

    private Interstitial() {
    }

    public static void setInterstitialListener(InterstitialListener l) {
        listener = l;
    }

    public static void request(String placementId) {
        boolean filled = placements.request(placementId);
        if (listener == null) {
            return;
        }
        if (filled) {
            listener.onRequestStart(placementId, UUID.randomUUID().toString());
            listener.onAvailable(placementId);
        } else {
            listener.onUnavailable(placementId);
        }
    }

    public static boolean isAvailable(String placementId) {
        return placements.isAvailable(placementId);
    }

    public static void show(String placementId, Activity activity) {
        ImpressionData data = placements.take(placementId);
        if (listener == null) {
            return;
        }
        if (data != null) {
            listener.onShow(placementId, data);
            listener.onHide(placementId);
        } else {
            listener.onShowFailure(placementId, placements.failure(placementId));
        }
    }
}
