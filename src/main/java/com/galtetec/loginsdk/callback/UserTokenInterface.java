/*
 * Receives the user's token in onfull, or error text in onError.
 */
package com.galtetec.loginsdk.callback;

public interface UserTokenInterface {
    void onError(String str);

    void onfull(String token);
}
