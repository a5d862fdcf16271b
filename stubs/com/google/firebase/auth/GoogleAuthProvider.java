// Stand-in for the Firebase Authentication SDK's GoogleAuthProvider.
// Makes a "google.com" credential keyed by the id token (the access token when there is none).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken != null ? idToken : accessToken);
    }
}
