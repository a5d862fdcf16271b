// Stand-in for Google Play services' ApiException (Play services is not on these machines).
// Carries a status code; the message reads "<statusCode>: <message>".
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
