/*
 * Outcome of binding an account: onfull with JSON, onError otherwise.
 */
package com.galtetec.loginsdk.callback;

public interface OnBindLoginInterface {
    void onError(String err);

    void onfull(String json);
}
