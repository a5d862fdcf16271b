// Stand-in for the Fyber FairBid SDK's InterstitialListener (the FairBid SDK is not on these machines).
// Called synchronously by the stand-in Interstitial.
package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.PlacementListener;

public interface InterstitialListener extends PlacementListener {
}
