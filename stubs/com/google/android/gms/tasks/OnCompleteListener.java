// Stand-in for Google Play services' Tasks API (Play services is not on these machines).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
