// Stand-in for the Fyber FairBid SDK's MediatedNetwork (the FairBid SDK is not on these machines).
// Opaque; the stand-in never starts mediated networks, so none are made.
package com.fyber.fairbid.ads.mediation;

public class MediatedNetwork {
}
