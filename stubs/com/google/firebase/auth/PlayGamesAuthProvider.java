// Stand-in for the Firebase Authentication SDK's PlayGamesAuthProvider.
// Makes a "playgames.google.com" credential keyed by the server auth code.
package com.google.firebase.auth;

public class PlayGamesAuthProvider {
    private PlayGamesAuthProvider() {
    }

    public static AuthCredential getCredential(String serverAuthCode) {
        return new AuthCredential("playgames.google.com", serverAuthCode);
    }
}
