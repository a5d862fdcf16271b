// Stand-in for Play Games' PlayersClient (Play services is not on these machines).
// The current player is the signed-in Google account (id; name = email's local part, else "Player-<id start>").
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null) {
            return Tasks.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
        }
        String email = account.getEmail();
        String name = email != null
                ? email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'))
                : "Player-" + account.getId().substring(0, Math.min(8, account.getId().length()));
        return Tasks.forResult(new Player(account.getId(), name));
    }
}
