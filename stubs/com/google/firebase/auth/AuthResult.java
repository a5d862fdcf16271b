// Stand-in for the Firebase Authentication SDK's AuthResult.
// Holds the user a sign-in or link ended with.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
