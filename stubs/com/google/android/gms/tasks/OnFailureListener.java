// Stand-in for Google Play services' Tasks API (Play services is not on these machines).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
