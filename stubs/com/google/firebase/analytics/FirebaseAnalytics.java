// Stand-in for the Firebase Analytics SDK (not served on Maven Central).
// One instance; setConsent only logs the map (tag "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consent) {
        Log.i("FirebaseAnalytics", "setConsent " + consent);
    }
}
