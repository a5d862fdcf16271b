// Stand-in plumbing for the Fyber FairBid SDK's ad kinds (the FairBid SDK is not on these machines):
// the listener and filled placements of one kind. A request fills a placement once FairBid is
// started; events run synchronously.
package com.fyber.fairbid.ads;

import com.fyber.FairBid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

final class Placements<L extends PlacementListener> {
    private final String type;
    private final Map<String, ImpressionData> filled = new HashMap<>();
    private int shown;
    L listener;

    Placements(String type) {
        this.type = type;
    }

    /** Fills the placement (keeping an ad it has) once FairBid is started, and tells the listener. */
    void request(String placementId) {
        boolean started = FairBid.isStarted();
        if (started) {
            filled.putIfAbsent(placementId, new ImpressionData(type, placementId, shown + 1));
        }
        if (listener == null) {
            return;
        }
        if (started) {
            listener.onRequestStart(placementId, UUID.randomUUID().toString());
            listener.onAvailable(placementId);
        } else {
            listener.onUnavailable(placementId);
        }
    }

    boolean isAvailable(String placementId) {
        return filled.containsKey(placementId);
    }

    /**
     * Shows and empties a filled placement: onShow, then whileShown, then onHide; an empty one
     * gets onShowFailure.
     */
    void show(String placementId, BiConsumer<L, String> whileShown) {
        ImpressionData data = filled.remove(placementId);
        if (data != null) {
            shown++;
        }
        if (listener == null) {
            return;
        }
        if (data != null) {
            listener.onShow(placementId, data);
            whileShown.accept(listener, placementId);
            listener.onHide(placementId);
        } else {
            listener.onShowFailure(placementId, new ImpressionData(type, placementId, 0));
        }
    }
}
