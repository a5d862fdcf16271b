// Stand-in for the Firebase Authentication SDK's FirebaseAuthInvalidUserException.
// Thrown when the user no longer exists (e.g. was deleted).
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
