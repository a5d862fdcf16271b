// Stand-in for Play Games v2's AuthenticationResult (Play services is not on these machines).
// Holds whether the player is authenticated.
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
