// Stand-in for the Fyber FairBid SDK's Rewarded ads (the FairBid SDK is not on these machines).
// Static listener and filled placements; a request fills at once when FairBid is started; a shown ad
// is watched to the end (onCompletion true); events run synchronously.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public final class Rewarded {
    private static final Placements<RewardedListener> placements = new Placements<>("rewarded");

    private Rewarded() {
    }

    public static void setRewardedListener(RewardedListener l) {
        placements.listener = l;
    }

    public static void request(String placementId) {
        placements.request(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return placements.isAvailable(placementId);
    }

    public static void show(String placementId, Activity activity) {
        placements.show(placementId, (listener, id) -> listener.onCompletion(id, true));
    }
}
