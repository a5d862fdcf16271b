// Stand-in plumbing for the Fyber FairBid SDK's ad kinds (the FairBid SDK is not on these machines):
// the filled placements of one kind. A request fills a placement once FairBid is started.
package com.fyber.fairbid.ads;

import com.fyber.FairBid;

import java.util.HashMap;
import java.util.Map;

final class Placements {
    private final String type;
    private final Map<String, ImpressionData> filled = new HashMap<>();
    private int shown;

    Placements(String type) {
        this.type = type;
    }

    /** Fills the placement (keeping an ad it has) and answers true, or false before FairBid started. */
    boolean request(String placementId) {
        if (!FairBid.isStarted()) {
            return false;
        }
        filled.putIfAbsent(placementId, new ImpressionData(type, placementId, shown + 1));
        return true;
    }

    boolean isAvailable(String placementId) {
        return filled.containsKey(placementId);
    }

    /** Empties the placement and returns its ad, or null when it had none. */
    ImpressionData take(String placementId) {
        ImpressionData data = filled.remove(placementId);
        if (data != null) {
            shown++;
        }
        return data;
    }

    ImpressionData failure(String placementId) {
        return new ImpressionData(type, placementId, 0);
    }
}
