// Stand-in for the Fyber FairBid SDK's Rewarded ads (the FairBid SDK is not on these machines).
// Static listener and filled placements; a request fills at once when FairBid is started; a shown ad
// is watched to the end (onCompletion true); events run synchronously.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.UUID;

public final class Rewarded {
    private static final Placements placements = new Placements("rewarded");
    private static RewardedListener listener;

    private Rewarded() {
    }

    public static void setRewardedListener(RewardedListener l) {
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
            listener.onCompletion(placementId, true);
            listener.onHide(placementId);
        } else {
            listener.onShowFailure(placementId, placements.failure(placementId));
        }
    }
}
