// Stand-in for the Play Games Services v2 SDK initializer (Play services is not on these machines).
// Only logs "initialized" under the tag "PlayGames".
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        Log.i("PlayGames", "initialized");
    }
}
