// Stand-in for the Fyber FairBid SDK's ImpressionData (the FairBid SDK is not on these machines).
// A plain value made when a placement is filled: UUID impression id, the placement's id and kind, "FairBid" as renderer.
package com.fyber.fairbid.ads;

import java.util.Locale;
import java.util.UUID;

public class ImpressionData {
    private final String impressionId = UUID.randomUUID().toString();
    private final String placementType;
    private final String networkInstanceId;
    private final int impressionDepth;
    private final String countryCode = Locale.getDefault().getCountry();

    ImpressionData(String placementType, String placementId, int impressionDepth) {
        this.placementType = placementType;
        this.networkInstanceId = placementId;
        this.impressionDepth = impressionDepth;
    }

    public String getAdvertiserDomain() {
        return null;
    }

    public String getCampaignId() {
        return null;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreativeId() {
        return null;
    }

    public String getCurrency() {
        return "USD";
    }

    public String getDemandSource() {
        return "FairBid";
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getNetworkInstanceId() {
        return networkInstanceId;
    }

    public String getRenderingSdk() {
        return "FairBid";
    }

    public String getRenderingSdkVersion() {
        return "stand-in";
    }

    public String getVariantId() {
        return null;
    }

    public int getImpressionDepth() {
        return impressionDepth;
    }

    public double getNetPayout() {
        return 0.0;
    }

    public String getPlacementType() {
        return placementType;
    }

    public String getPriceAccuracy() {
        return "UNDISCLOSED";
    }
}
