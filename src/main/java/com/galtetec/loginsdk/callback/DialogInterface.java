package com.galtetec.loginsdk.callback;

/**
 * Result of a login dialog flow: onfull with the user JSON (or "Login out"), onError otherwise.
 */
public interface DialogInterface {
    void onfull(String result);

    void onError(String errCode);
}
