// Stand-in for the Fyber FairBid SDK's RewardedListener (the FairBid SDK is not on these machines).
// Called synchronously by the stand-in Rewarded; onCompletion comes between onShow and onHide.
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.PlacementListener;

public interface RewardedListener extends PlacementListener {
    void onCompletion(String placementId, boolean userRewarded);
}
