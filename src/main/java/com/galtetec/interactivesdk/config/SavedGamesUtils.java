/*
 * Shared entry point that passes saved-game setup to SavedGameV2Login's shared instance. It holds
 * no state of its own, so each savedGameInit call repeats that call.
 */
package com.galtetec.interactivesdk.config;

import com.galtetec.loginsdk.googlegameplay.savedgamessdk.login.SavedGameV2Login;

public class SavedGamesUtils {
    private static SavedGamesUtils savedGamesUtils;

    public static SavedGamesUtils getInstance() {
        if (savedGamesUtils == null) {
            savedGamesUtils = new SavedGamesUtils();
        }
        return savedGamesUtils;
    }

    /**
     * Starts Play Games and its silent sign-in for saved games.
     */
    public void savedGameInit() {
        SavedGameV2Login.getInstance().savedInit();
    }
}
