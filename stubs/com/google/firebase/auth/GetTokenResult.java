// Stand-in for the Firebase Authentication SDK's GetTokenResult.
// Holds the id token FirebaseUser.getIdToken made.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
