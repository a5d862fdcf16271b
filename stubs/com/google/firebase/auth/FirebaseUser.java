// Stand-in for the Firebase Authentication SDK's FirebaseUser.
// A user of the in-memory "server": a UUID uid and the provider+token identities linked to it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps an in-memory user whose linked identities, deletion flag and cached id token live here and
 * in FirebaseAuth's static USERS and currentUser.
 */
public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString().replace("-", "");
    final Set<String> identities = new LinkedHashSet<>();
    private boolean deleted;
    private int tokenCounter;
    private String idToken;

    FirebaseUser() {
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return null;
    }

    public String getPhoneNumber() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public String getProviderId() {
        return "firebase";
    }

    public String getTenantId() {
        return null;
    }

    /**
     * Unlike the SDK, which reports anonymous sign-in, this stub calls any user with no linked
     * identity anonymous.
     */
    public boolean isAnonymous() {
        return identities.isEmpty();
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        if (deleted) {
            return Tasks.forException(userNotFound());
        }
        if (credential == null || credential.getToken() == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed."));
        }
        FirebaseUser holder = FirebaseAuth.findHolder(credential.identity());
        if (holder != null && holder != this) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                    "This credential is already associated with a different user account."));
        }
        identities.add(credential.identity());
        return Tasks.forResult(new AuthResult(this));
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (deleted) {
            return Tasks.forException(userNotFound());
        }
        if (forceRefresh || idToken == null) {
            tokenCounter++;
            idToken = "idtoken-" + uid + "-" + tokenCounter;
        }
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    public Task<Void> delete() {
        if (deleted) {
            return Tasks.forException(userNotFound());
        }
        deleted = true;
        FirebaseAuth.USERS.remove(this);
        if (FirebaseAuth.currentUser == this) {
            FirebaseAuth.currentUser = null;
        }
        return Tasks.forResult(null);
    }

    private static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }
}
