// Stand-in for the Firebase Authentication SDK (not served on Maven Central): the entry point.
// All users live in a static in-memory list (the "server"); the signed-in user is static too.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firebase, no server is called and users last only as long as the process.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    static final List<FirebaseUser> USERS = new ArrayList<>();
    static FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Always makes a new user; Firebase instead returns an anonymous user who is already signed
     * in.
     */
    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user = new FirebaseUser();
        USERS.add(user);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.getToken() == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed."));
        }
        FirebaseUser user = findHolder(credential.identity());
        if (user == null) {
            user = new FirebaseUser();
            user.identities.add(credential.identity());
            USERS.add(user);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        currentUser = null;
    }

    static FirebaseUser findHolder(String identity) {
        for (FirebaseUser user : USERS) {
            if (user.identities.contains(identity)) {
                return user;
            }
        }
        return null;
    }
}
