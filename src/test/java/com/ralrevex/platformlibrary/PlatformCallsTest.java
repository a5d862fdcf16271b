/*
 * Drives MainActivity's entry points the way the game does and checks what reaches the game, the
 * SDK logs and Android. Covered are startup through GameConfig init, device and platform answers
 * sent to GameCenter as JSON, URL and permission handling, the back key, the download broadcast,
 * AppsFlyer events, and calls forwarded to statistics components named in manifest meta-data.
 * Tests set meta-data, permissions or stored state before startGame because the activity reads
 * them while starting. RecordingStatistics logs each forwarded call under its TAG, and the
 * lifecycle test compares that log with the helper's own log.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreStandIn;
import com.appsflyer.AppsFlyerLib;
import com.example.oaid_tool.helpers.DevicesIDsHelper;
import com.galtetec.interactivesdk.config.ResourcesString;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.sect.immortal.beyondwarrior.idle.rpg.DisposeAFEvent;
import com.galtetec.sect.immortal.beyondwarrior.idle.rpg.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlatformCallsTest extends GameHostTest {

    @Test
    public void startRunsGameConfigInit() throws Exception {
        // An owned purchase is stored before start, so the init's purchase check finds it
        // unconsumed and logs its token t9.
        StoreStandIn.addOwned(new Purchase("{\"orderId\":\"o9\",\"productId\":\"gem_9\",\"purchaseToken\":\"t9\",\"purchaseState\":1}", "s"));
        startGame();
        assertTrue(logs("AppsFlyer").contains("init " + activity.getString(ResourcesString.lg_appsflyer_app_id)));
        assertTrue(logs("AppsFlyer").contains("start"));
        // The lg_debug_facebook_event resource is false, so nothing is logged under FacebookSdk.
        assertTrue("lg_debug_facebook_event is false", logs("FacebookSdk").isEmpty());
        assertTrue(logs("Utils").stream().anyMatch(m -> m.startsWith("unconsumed purchase") && m.contains("t9")));
        assertTrue(logs("PlayGames").contains("initialized"));
        // The sign-in failure message is logged because no account is signed in at start.
        assertTrue("silent sign-in fails while signed out", logs("Utils").contains("登录失败"));
        assertTrue(logs("FirebaseAnalytics").contains(
                "setConsent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}"));
        // The advertising id is stored later, so the test polls up to about five seconds for the
        // "nul" default to change.
        for (int i = 0; i < 50 && "nul".equals(SharedPreferencesUtils.getParam(activity, "gaid", "nul")); i++) {
            Thread.sleep(100);
        }
        assertFalse("loginInit stores the advertising id", "nul".equals(SharedPreferencesUtils.getParam(activity, "gaid", "nul")));
    }

    @Test
    public void startAnswersConsentWhenAFormIsAlreadyStored() {
        // A required status with a stored form must still lead start to set Firebase consent.
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication())
                .setStoredState(ConsentInformation.ConsentStatus.REQUIRED, true);
        startGame();
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("setConsent ")));
    }

    @Test
    public void sdkInitShowsToast() {
        startGame();
        activity.sdkInit();
        assertEquals("Init", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getPlatformReportsManifestVersionAndDevice() throws Exception {
        startGame();
        activity.getPlatform();
        // lastMessage fails the test when no getPlatform message was sent.
        JSONObject answer = lastMessage("getPlatform");
        assertEquals("googleplay", answer.getString("platform"));
        assertEquals("googleplay_global", answer.getString("reg_channel"));
        assertEquals("1.0.3", answer.getString("version_name"));
        assertEquals(13, answer.getInt("version_code"));
        assertEquals(activity.getPackageName(), answer.getString("applicationId"));
        // Spaces in the model name are replaced by underscores.
        assertEquals(Build.MODEL.replaceAll(" ", "_"), answer.getString("device"));
        // The test device has no notch, so the flag is false and both sizes are 0.
        assertFalse(answer.getBoolean("notch"));
        assertEquals(0, answer.getInt("notchwidth"));
        assertEquals(0, answer.getInt("notchheight"));
        assertEquals(PlatformUtil.GetCPU(), answer.getString("cpu_name"));
        assertFalse(answer.getBoolean("is_open_user_agreement"));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), answer.getString("appsflyerId"));
    }

    @Test
    public void isNotchAnswersUnderItsOwnName() throws Exception {
        startGame();
        activity.isNotch();
        JSONObject answer = lastMessage("isNotch");
        assertFalse(answer.getBoolean("result"));
        // The answer has exactly two keys, func and result.
        assertEquals(2, answer.length());
    }

    @Test
    public void openUrlAndOpenSchemeUrlStartViewIntents() {
        startGame();
        activity.openUrl("https://example.com/news");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/news"), started.getData());

        // openSchemeUrl is static and starts the view through MainActivity.currentActivity. When
        // that is null it returns false and starts nothing.
        assertTrue(MainActivity.openSchemeUrl("game://gift"));
        assertEquals(Uri.parse("game://gift"), shadowOf(activity).getNextStartedActivity().getData());
        MainActivity.currentActivity = null;
        assertFalse(MainActivity.openSchemeUrl("game://gift"));
    }

    @Test
    public void getOaidSendsTheHelpersId() throws Exception {
        startGame();
        activity.getOaid();
        String[] id = new String[1];
        // A second lookup through the helper on the same activity gives the id to compare with,
        // which must be the same each time.
        new DevicesIDsHelper((ids, supported) -> id[0] = ids).getOAID(activity);
        assertNotNull(id[0]);
        assertEquals(id[0], lastMessage("getOaid").getString("oaid"));
    }

    /**
     * The order matters because the requested permissions and the grant results below line up by
     * index.
     */
    private static final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void checkPermissionRefusedShowsDialog() {
        startGame();
        activity.checkPermission();
        assertEquals(Arrays.asList(storage), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Denying the first of the two permissions is enough to show the alert titled
        // common_permission_alert.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.common_permission_alert), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void checkPermissionGrantedAsksNothing() {
        // Both permissions are granted before start, so checkPermission has nothing to request and
        // shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        startGame();
        activity.checkPermission();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backKeyIsSentToTheGame() throws Exception {
        startGame();
        // onKeyUp returns true for back. The message has only its func, as its length is 1, and
        // the activity keeps running.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, lastMessage("onBackPressed").length());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadBroadcastNeedsTheExactExtra() {
        startGame();
        // Only an extra value equal to its own key, showDownloadAllLater, makes the bwbx broadcast
        // send the plain-text lb4GDownload message. idle delivers each broadcast before the check.
        activity.sendBroadcast(new Intent("bwbx").putExtra("showDownloadAllLater", "later"));
        idle();
        assertFalse(sent().contains("lb4GDownload"));
        activity.sendBroadcast(new Intent("bwbx").putExtra("showDownloadAllLater", "showDownloadAllLater"));
        idle();
        assertTrue(sent().contains("lb4GDownload"));
    }

    @Test
    public void sendInfoToPlatformLogsTheNamedEvent() {
        startGame();
        // evName names the AppsFlyer event, and the other fields go into its map.
        activity.sendInfoToPlatform("{\"evName\":\"act_draw1\",\"uid\":\"u1\",\"server\":\"s1\",\"name\":\"n1\"}");
        List<String> events = logs("AppsFlyer");
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith("act_draw1 {") && last.contains("uid=u1") && last.contains("server=s1") && last.contains("name=n1"));

        // Without evName nothing is logged, so the AppsFlyer log count stays the same.
        activity.sendInfoToPlatform("{\"uid\":\"u1\"}");
        assertEquals(events.size(), logs("AppsFlyer").size());
    }

    @Test
    public void biCallsReachEveryStatisticsComponent() throws Exception {
        // Registers RecordingStatistics as the first statistics component before start, so
        // initChannel and onResume come first in its log.
        metaData("StatisticsClass1", RecordingStatistics.class.getName());
        startGame();
        activity.onCreateRoleToBi("{\"role\":1}");
        activity.onUserLevelChangeToBi("lv2");
        activity.logToBI("log3");
        activity.payBeginToBi("o4");
        activity.paySuccessToBi("o5");
        activity.onEnterGameToBi("enter6");
        // Each of the six BI calls reaches the component once, in call order, with its argument.
        assertEquals(Arrays.asList("initChannel googleplay", "onResume", "onCreateRoleToBi {\"role\":1}",
                "onUserLevelChangeToBi lv2", "logToBI log3", "payBeginToBi o4", "paySuccessToBi o5", "onEnterGameToBi enter6"),
                logs(RecordingStatistics.TAG));
    }

    @Test
    public void lifecycleReachesStatisticsBeforeTheHelper() {
        metaData("StatisticsClass1", RecordingStatistics.class.getName());
        startGame();
        // After the log reset, the lifecycle cycle shows statistics getting pause before the
        // helper and resume after it. Stop, restart and start appear only under the helper's "log"
        // tag.
        ShadowLog.reset();
        controller.pause().stop().restart().resume();
        StringBuilder order = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(RecordingStatistics.TAG) || item.tag.equals("log")) {
                order.append(item.tag.equals("log") ? "helper." : "stats.").append(item.msg).append(' ');
            }
        }
        assertEquals("stats.onPause helper.onPause helper.onStop helper.onRestart helper.onStart stats.onResume helper.onResume ",
                order.toString());
    }

    @Test
    public void statisticsLoadStopsAtTheFirstGap() throws Exception {
        metaData("StatisticsClass1", RecordingStatistics.class.getName());
        metaData("StatisticsClass3", RecordingStatistics.class.getName());
        startGame();
        // Two entries are loaded, and the one from StatisticsClass1 is at index 1.
        // StatisticsClass3 comes after the gap at StatisticsClass2 and is not loaded.
        assertEquals(2, statisticsComponents().size());
        assertTrue(statisticsComponents().get(1) instanceof RecordingStatistics);
    }

    @Test
    public void emptyPlatformClassLeavesOnlyStatistics() throws Exception {
        // An empty PlatformClass leaves no platform helper, so sdkInit sends nothing to the game
        // while BI calls still reach statistics.
        metaData("PlatformClass", "");
        metaData("StatisticsClass1", RecordingStatistics.class.getName());
        startGame();
        assertNull(PlatformProxy.getInstance().getPlatformHelper());
        activity.sdkInit();
        activity.logToBI("still counted");
        assertTrue(sent().isEmpty());
        assertEquals(Arrays.asList("onResume", "logToBI still counted"), logs(RecordingStatistics.TAG));
    }

    @Test
    public void disposeAFEventMaps() {
        // GetMap copies the keys listed for the event in order and stops at the first one that is
        // absent, so act_evaluate yields only uid.
        DisposeAFEvent events = new DisposeAFEvent();
        assertEquals("a missing key ends the copy there", Collections.singletonMap("uid", "u"),
                events.GetMap("{\"uid\":\"u\",\"evaluate\":\"5\"}", "act_evaluate"));
        // For act_daxia, length 2 limits the copied hero ids to hero_id_1 and hero_id_2. An
        // unknown event name gives null.
        Map<String, Object> daxia = events.GetMap("{\"season\":\"1\",\"level\":\"2\",\"uid\":\"u\",\"server\":\"s\","
                + "\"pow\":\"9\",\"length\":2,\"hero_id_1\":\"h1\",\"hero_id_2\":\"h2\",\"hero_id_3\":\"h3\"}", "act_daxia");
        assertEquals("h2", daxia.get("hero_id_2"));
        assertFalse(daxia.containsKey("hero_id_3"));
        assertNull(events.GetMap("{}", "act_unknown"));
    }
}
