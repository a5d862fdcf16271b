/*
 * Callback for loading a saved game: its bytes, or an error text.
 */
package com.galtetec.loginsdk.googlegameplay.savedgamessdk.saved;

public interface LoadSnapshotCallBacks {
    void successful(byte[] bytes);

    void onError(String error);
}
