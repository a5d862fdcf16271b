// Stand-in for the Fyber FairBid SDK's UserInfo (the FairBid SDK is not on these machines).
// Only logs the GDPR consent it is given (tag "FairBid").
package com.fyber.fairbid.user;

import android.content.Context;
import android.util.Log;

public final class UserInfo {

    private UserInfo() {
    }

    public static void setGdprConsent(boolean consent, Context context) {
        Log.i("FairBid", "setGdprConsent " + consent);
    }
}
