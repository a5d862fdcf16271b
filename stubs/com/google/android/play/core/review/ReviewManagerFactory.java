// Stand-in for Play In-App Review's ReviewManagerFactory (Play Core is not on these machines).
// Returns a new stand-in ReviewManager; the context is not used.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
