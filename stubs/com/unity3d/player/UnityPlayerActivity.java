// Stand-in for the Unity engine's player activity. The engine is not rebuilt here: this is a
// plain Activity that the project's MainActivity extends, so that it runs under Robolectric.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
