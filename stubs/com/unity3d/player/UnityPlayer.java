// Stand-in for the Unity engine's message bridge. Each message that Java sends to the game is
// written to the Android log under the tag "Unity" as "<gameObject> <method> <message>", where
// tests and UnityHost read it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
