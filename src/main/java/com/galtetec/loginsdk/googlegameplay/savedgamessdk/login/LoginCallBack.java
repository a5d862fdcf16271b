/*
 * Callback for a sign-in: success, an error text, or the user refusing.
 */
package com.galtetec.loginsdk.googlegameplay.savedgamessdk.login;

public interface LoginCallBack {
    void successful();

    void onError(String error);

    void onRefused();
}
