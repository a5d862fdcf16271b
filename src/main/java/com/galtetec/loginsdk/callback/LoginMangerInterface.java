/*
 * Login manager result: onfull with a message, onError with code.
 */
package com.galtetec.loginsdk.callback;

public interface LoginMangerInterface {
    void onfull(String msg);

    void onError(int code, String errmsg);
}
