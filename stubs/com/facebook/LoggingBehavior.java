// Stand-in for the Facebook SDK's LoggingBehavior.
// Plain enum of the behaviours the project turns on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS,
    REQUESTS
}
