package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralrevex.platformlibrary.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Example host that does the Unity engine's part, and no more: it starts MainActivity under
 * Robolectric, calls the MainActivity methods listed in the file given by -Dunity.calls (one a
 * line: the method name, then optionally a space and its string argument), lets the main looper
 * run after each, and prints every message sent back to "GameCenter".
 * Run: mvn -q test -Dtest=UnityHost -Dunity.calls=calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("unity.calls");
        if (calls == null) {
            throw new IllegalArgumentException("name the calls file with -Dunity.calls=FILE");
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int seen = ShadowLog.getLogsForTag("Unity").size();
        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            if (space < 0) {
                activity.getClass().getMethod(line).invoke(activity);
            } else {
                activity.getClass().getMethod(line.substring(0, space), String.class)
                        .invoke(activity, line.substring(space + 1));
            }
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
            for (ShadowLog.LogItem item : sent.subList(seen, sent.size())) {
                System.out.println(item.msg);
            }
            seen = sent.size();
        }
    }
}
