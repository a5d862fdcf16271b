/*
 * Sets Firebase Analytics consent for every consent type to one shared status, using the
 * FirebaseAnalytics instance of GameConfig's current activity. The instance is created on the
 * first getInstance call and reused after that.
 */
package com.galtetec.appsflyersdk.friebase;

import com.galtetec.interactivesdk.config.GameConfig;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands the user's consent state to Firebase Analytics.
 */
public class FirebaseEvent {
    private static FirebaseEvent firebaseEvent;

    public static FirebaseEvent getInstance() {
        if (firebaseEvent == null) {
            firebaseEvent = new FirebaseEvent();
        }
        return firebaseEvent;
    }

    /**
     * Grants every consent type when state is true, denies them all otherwise.
     */
    public void gdpr(boolean state) {
        FirebaseAnalytics.ConsentStatus status = state ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
        // Filling the map from ConsentType.values() gives each constant the same status. For
        // example, false maps every type to DENIED.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            consent.put(type, status);
        }
        FirebaseAnalytics.getInstance(GameConfig.getActivity()).setConsent(consent);
    }
}
