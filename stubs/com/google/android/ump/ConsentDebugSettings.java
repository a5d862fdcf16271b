// Stand-in for the User Messaging Platform's ConsentDebugSettings (the UMP SDK is not on these machines).
// Holds nothing; the stand-in has no debug geography or test devices.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {

    private ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
