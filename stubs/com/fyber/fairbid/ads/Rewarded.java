// Stand-in for the Fyber FairBid SDK's Rewarded ads (the FairBid SDK is not on these machines).
// Static listener and filled placements; a request fills at once when FairBid is started; events run synchronously.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Rewarded {
    private static final Map<String, ImpressionData> filled = new HashMap<>();
    private static RewardedListener listener;
    private static int shown;

    private Rewarded() {
    }

    public static synchronized void setRewardedListener(RewardedListener l) {
        listener = l;
    }

    public static void request(String placementId) {
        RewardedListener l;
        boolean fill = FairBid.isStarted();
        synchronized (Rewarded.class) {
            l = listener;
            if (fill && !filled.containsKey(placementId)) {
                filled.put(placementId, new ImpressionData("rewarded", placementId, shown + 1));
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
        RewardedListener l;
        ImpressionData data;
        synchronized (Rewarded.class) {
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
            l.onCompletion(placementId, true);
            l.onHide(placementId);
        } else {
            l.onShowFailure(placementId, new ImpressionData("rewarded", placementId, 0));
        }
    }
}
