// Stand-in for Google Sign-In's entry point (Play services is not on these machines).
// The signed-in account is static; the sign-in screen's result Intent (extras "id_token", "email",
// optional "id") signs an account in, and signInDeviceAccount() signs in the device account for Play Games.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignIn {
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedIn;
    private static String deviceAccountId;

    private GoogleSignIn() {
    }

    /**
     * The options are ignored, so requested scopes and the email flag never change the account,
     * unlike Google Sign-In, which builds its client from them.
     */
    public static GoogleSignInClient getClient(Context ctx, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("id_token");
        // A missing id token is always read as cancelled here, while the real API reports whatever
        // status the sign-in screen returned.
        if (idToken == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "SIGN_IN_CANCELLED"));
        }
        String email = data.getStringExtra("email");
        String id = data.getStringExtra("id");
        if (id == null) {
            String basis = email != null ? email : idToken;
            id = UUID.nameUUIDFromBytes(("google:" + basis).getBytes(StandardCharsets.UTF_8)).toString();
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, idToken, email);
        setSignedIn(account);
        return Tasks.forResult(account);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context ctx) {
        return signedIn;
    }

    public static GoogleSignInAccount signInDeviceAccount() {
        if (signedIn == null) {
            if (deviceAccountId == null) {
                deviceAccountId = UUID.randomUUID().toString();
            }
            signedIn = new GoogleSignInAccount(deviceAccountId, "device-id-token-" + deviceAccountId, null);
        }
        return signedIn;
    }

    static void setSignedIn(GoogleSignInAccount account) {
        signedIn = account;
    }
}
