/*
 * Starts the game, checks which platform helper and statistics classes were built, then checks
 * that the sdkInit answer reports success with a platform present.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtetec.sect.immortal.beyondwarrior.idle.rpg.PlatformHelperSDK;
import com.ralrevex.statistcs.PangolinStatistics;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class StartTest extends GameHostTest {

    @Test
    public void startLoadsManifestClassesAndSdkInitAnswers() throws Exception {
        startGame();
        PlatformProxy proxy = PlatformProxy.getInstance();
        // Start is expected to have built this helper and exactly one statistics component, a
        // PangolinStatistics.
        assertTrue(proxy.getPlatformHelper() instanceof PlatformHelperSDK);
        List<?> components = statisticsComponents();
        assertEquals(1, components.size());
        assertTrue(components.get(0) instanceof PangolinStatistics);

        activity.sdkInit();
        JSONObject answer = lastMessage("sdkInit");
        assertTrue(answer.getBoolean("result"));
        assertFalse(answer.getBoolean("noplatform"));
        // The answer holds exactly three keys: the two checked above and one more that this test
        // leaves unchecked.
        assertEquals(3, answer.length());
    }
}
