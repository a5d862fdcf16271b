// Stand-in for the Firebase Authentication SDK's AuthCredential.
// A provider id plus the token that identifies the account at that provider.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    String getToken() {
        return token;
    }

    String identity() {
        return provider + "\n" + token;
    }
}
