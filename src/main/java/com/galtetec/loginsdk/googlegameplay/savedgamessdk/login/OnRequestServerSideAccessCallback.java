/*
 * Callback for a server-side access request: a result string or an error text.
 */
package com.galtetec.loginsdk.googlegameplay.savedgamessdk.login;

public interface OnRequestServerSideAccessCallback {
    void successful(String result);

    void onError(String error);
}
