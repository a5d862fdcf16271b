// Stand-in for the Fyber FairBid SDK's MediationStartedListener (the FairBid SDK is not on these machines).
// Interface only; the stand-in has no mediated networks to report on.
package com.fyber.fairbid.ads.mediation;

public interface MediationStartedListener {
    void onNetworkStarted(MediatedNetwork network);

    void onNetworkFailedToStart(MediatedNetwork network, String message);
}
