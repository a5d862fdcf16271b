// Stand-in for the Firebase Authentication SDK's FirebaseAuthUserCollisionException.
// Thrown when a credential already belongs to another user.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }
}
