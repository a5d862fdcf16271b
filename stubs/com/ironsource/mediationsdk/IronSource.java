// Stand-in for the IronSource mediation SDK (not on these machines).
// Only logs the consent it is given (tag "IronSource").
package com.ironsource.mediationsdk;

import android.util.Log;

public final class IronSource {

    private IronSource() {
    }

    public static void setConsent(boolean consent) {
        Log.i("IronSource", "setConsent " + consent);
    }
}
