// Stand-in for Google Play services' Tasks API (Play services is not on these machines).
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
