// Stand-in for Google's User Messaging Platform SDK (not on these machines).
// One static ConsentInformation; forms load at once and callbacks run synchronously.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Unlike the real SDK, loading never fails or touches the network, callbacks run synchronously,
 * and the context is ignored.
 */
public final class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            new ConsentForm(consentInformation).show(activity, listener);
        } else {
            listener.onConsentFormDismissed(null);
        }
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
            OnConsentFormLoadFailureListener failure) {
        success.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
    }
}
