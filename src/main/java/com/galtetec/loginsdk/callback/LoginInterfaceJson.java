/*
 * Result of a login-side call: onfull on success, otherwise onError.
 */
package com.galtetec.loginsdk.callback;

public interface LoginInterfaceJson {
    void onError(String error);

    void onfull(String json);
}
