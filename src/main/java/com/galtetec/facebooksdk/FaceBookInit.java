package com.galtetec.facebooksdk;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

public class FaceBookInit {

    /**
     * Turns on the Facebook SDK's debug logging of app events.
     */
    public static void debug() {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }
}
