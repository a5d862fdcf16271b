// Stand-in for the Firebase Authentication SDK's FacebookAuthProvider.
// Makes a "facebook.com" credential keyed by the Facebook access token.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
