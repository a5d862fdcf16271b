/*
 * Callback for saving a saved game: a result string, or an error text.
 */
package com.galtetec.loginsdk.googlegameplay.savedgamessdk.saved;

public interface SaveSnapshotCallBacks {
    void successful(String result);

    void onError(String error);
}
