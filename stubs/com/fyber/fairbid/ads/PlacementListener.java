// Stand-in plumbing for the Fyber FairBid SDK (not on these machines): the events that the
// interstitial and rewarded listeners share, so that one placement store can call either.
package com.fyber.fairbid.ads;

public interface PlacementListener {
    void onShow(String placementId, ImpressionData impressionData);

    void onClick(String placementId);

    void onHide(String placementId);

    void onShowFailure(String placementId, ImpressionData impressionData);

    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onRequestStart(String placementId, String requestId);
}
