// Stand-in for the Firebase Authentication SDK's FirebaseAuthException.
// An auth failure with an error code such as "ERROR_USER_NOT_FOUND".
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
