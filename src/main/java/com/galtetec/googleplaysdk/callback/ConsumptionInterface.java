/*
 * Result of consuming a purchase; onError gets GoogleIap's "code:message" text.
 */
package com.galtetec.googleplaysdk.callback;

public interface ConsumptionInterface {
    void successful();

    void onError(String msg);
}
