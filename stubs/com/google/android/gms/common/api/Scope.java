// Stand-in for Google Play services' OAuth Scope (Play services is not on these machines).
// Holds the scope URI it was made with.
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }
}
