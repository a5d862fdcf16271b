// Stand-in for the Fyber FairBid SDK's Interstitial ads (the FairBid SDK is not on these machines).
// Static listener and filled placements; a request fills at once when FairBid is started; events run synchronously.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Interstitial {
    private static final Map<String, ImpressionData> filled = new HashMap<>();
    private static InterstitialListener listener;
    private static int shown;

    private Interstitial() {
    }

    public static synchronized void setInterstitialListener(InterstitialListener l) {
        listener = l;
    }

    public static void request(String placementId) {
        InterstitialListener l;
        boolean fill = FairBid.isStarted();
        synchronized (Interstitial.class) {
            l = listener;
            if (fill && !filled.containsKey(placementId)) {
                filled.put(placementId, new ImpressionData("interstitial", placementId, shown + 1));
            }
        }
        if (l == null) {
            return;
        }
        if (fill) {
            l.onRequestStart(placementId, UUID.randomUUID().toString());
            l.onAvailable(placementId);
        } else {
            l.onUnavailable(placementId);
        }
    }

    public static synchronized boolean isAvailable(String placementId) {
        return filled.containsKey(placementId);
    }

    public static void show(String placementId, Activity activity) {
        InterstitialListener l;
        ImpressionData data;
        synchronized (Interstitial.class) {
            l = listener;
            data = filled.remove(placementId);
            if (data != null) {
                shown++;
            }
        }
        if (l == null) {
            return;
        }
        if (data != null) {
            l.onShow(placementId, data);
            l.onHide(placementId);
        } else {
            l.onShowFailure(placementId, new ImpressionData("interstitial", placementId, 0));
        }
    }
}
