// Stand-in for Google Sign-In's options (Play services is not on these machines).
// Holds the requested scopes and email flag; the stand-in sign-in does not act on them.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(List.of(new Scope("profile")), false);
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN =
            new GoogleSignInOptions(List.of(new Scope("https://www.googleapis.com/auth/games_lite")), false);

    private final List<Scope> scopes;
    private final boolean email;

    private GoogleSignInOptions(List<Scope> scopes, boolean email) {
        this.scopes = List.copyOf(scopes);
        this.email = email;
    }

    public static final class Builder {
        private final List<Scope> scopes;
        private boolean email;

        public Builder(GoogleSignInOptions base) {
            scopes = new ArrayList<>(base.scopes);
            email = base.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        /**
         * Scopes go into a list, so a scope requested twice is kept twice, whereas the real
         * builder keeps them in a set.
         */
        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, email);
        }
    }
}
