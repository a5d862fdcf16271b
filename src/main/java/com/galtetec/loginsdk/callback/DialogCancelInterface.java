/*
 * Called when a login dialog is closed with the back key.
 */
package com.galtetec.loginsdk.callback;

public interface DialogCancelInterface {
    void cancel();
}
