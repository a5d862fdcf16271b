/*
 * Callback that receives the signed-in Play Games Player, or an error text.
 */
package com.galtetec.loginsdk.googlegameplay.savedgamessdk.login;

import com.google.android.gms.games.Player;

public interface OnUserInfoCallback {
    void successful(Player player);

    void onError(String error);
}
