package com.galtetec.interactivesdk.gamecallback;

/**
 * Receives the consent outcome: true when ads may be requested.
 */
public interface GdprCallback {
    void GDPRCall(boolean state);
}
