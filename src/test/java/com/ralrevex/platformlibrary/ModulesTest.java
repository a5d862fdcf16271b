/*
 * Exercises the library's helper modules one at a time: FairBid ad startup and display, consent
 * and AdMob startup order, Play Games sign-in, achievements, leaderboards and saved games, the
 * HTTP post helper, and the Utils cache, JSON and advertising-id helpers. Each test reads outcomes
 * from the callbacks recorded by Rec, from messages logged under a tag, from the activities a call
 * started, or through reflection on private fields and methods. Most tests call startGame first so
 * the modules find a running activity. Two tests clear a static singleton or cache by reflection
 * so earlier tests cannot affect them.
 */
package com.ralrevex.platformlibrary;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.galtetec.facebooksdk.FacebookEventUtils;
import com.galtetec.fybersdk.callBack.*;
import com.galtetec.fybersdk.init.*;
import com.galtetec.interactivesdk.config.*;
import com.galtetec.interactivesdk.utils.*;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.googlegameplay.savedgamessdk.achievements.AchievementsUtils;
import com.galtetec.loginsdk.googlegameplay.savedgamessdk.leaderboards.LeaderboardsUtils;
import com.galtetec.loginsdk.googlegameplay.savedgamessdk.login.*;
import com.galtetec.loginsdk.googlegameplay.savedgamessdk.saved.*;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Player;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ModulesTest extends GameHostTest {

    /** Records the callbacks called, in order, and the last value. */
    static class Rec implements AdRewardedCallBack, AdInterstitialCallBack, LoginCallBack, OnUserInfoCallback,
            OnRequestServerSideAccessCallback, LoginInterfaceJson, SaveSnapshotCallBacks, LoadSnapshotCallBacks {
        /**
         * Each callback appends its name and a space, so tests compare against strings such as
         * "show reward close " with the trailing space. An empty string means no callback ran.
         */
        String calls = "";
        /**
         * Every callback overwrites this, including those that pass null, so it holds only the
         * argument of the latest call.
         */
        Object value;

        private void on(String call, Object v) {
            calls += call + " ";
            value = v;
        }

        public void onShow() { on("show", null); }
        public void onReward() { on("reward", null); }
        public void onClose() { on("close", null); }
        /**
         * All three error callbacks record "error", so a test cannot tell which interface reported
         * the failure.
         */
        public void onShowError(String e) { on("error", e); }
        public void onShowAdError(String e) { on("error", e); }
        public void onError(String e) { on("error", e); }
        public void onRefused() { on("refused", null); }
        /**
         * The successful overloads share one name. The type of the recorded value (Player, String
         * or byte array) shows which one ran, and the tests cast it to that type.
         */
        public void successful() { on("successful", null); }
        public void successful(Player p) { on("successful", p); }
        public void successful(String s) { on("successful", s); }
        public void successful(byte[] b) { on("successful", b); }
        public void onfull(String json) { on("onfull", json); }
    }

    /** A game activity whose lg_fyber_debug string is "true" and whose second interstitial id is empty. */
    public static class DebugActivity extends Activity {
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // Builds a new Resources over the same assets, metrics and configuration that
            // overrides only getString, so every other lookup behaves as the base one.
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    // This check comes before the debug flag. It makes the second interstitial id
                    // read as empty, which the debug test relies on to find no interstitial
                    // placements.
                    if (id == ResourcesString.lg_fyber_interstitial_id_2) {
                        return "";
                    }
                    return id == ResourcesString.lg_fyber_debug ? "true" : super.getString(id);
                }
            };
        }
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was logged under the tag, because get is then
     * called with -1.
     */
    private static String lastLog(String tag) {
        List<String> all = logs(tag);
        return all.get(all.size() - 1);
    }

    /**
     * The whole text is the failure message, so a missing part shows everything that was logged.
     */
    private static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text, text.contains(part));
        }
    }

    /**
     * Relies on the test-suite button being the last child of the content view. It returns null
     * when that child is anything else, which is how the non-debug case is asserted.
     */
    private static Button testSuiteButton(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        Object last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof Button ? (Button) last : null;
    }

    @Test
    public void adInitStartsFairBidWithConsentAndRefills() {
        startGame();
        GameConfig.adInit(activity);
        idle();
        // containsAll ignores order, so this checks only that consent was set and that start
        // received the app id, not which came first.
        assertTrue(logs("FairBid").containsAll(Arrays.asList("setGdprConsent true", "start 100001")));
        assertTrue(logs("IronSource").contains("setConsent true"));
        FyberAd.getInstance().showRewarded(new Rec());
        FyberAd.getInstance().showInterstitial(new Rec());
        // After one show of each, neither placement is available.
        assertFalse(Rewarded.isAvailable("200001") || Interstitial.isAvailable("300001"));
        // Advancing the main looper by 50 seconds must run the scheduled refill of both ids.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue("refilled", Rewarded.isAvailable("200001") && Interstitial.isAvailable("300001"));
        // The default lg_fyber_debug resource is false, so no button is added.
        assertNull("lg_fyber_debug is false", testSuiteButton(activity));
    }

    @Test
    public void fyberDebugAddsTestSuiteButtonAndIdsAreChecked() {
        // Built without the launcher intent, so only the overridden resources shape this activity.
        DebugActivity game = Robolectric.buildActivity(DebugActivity.class).setup().get();
        GameConfig.adInit(game);
        idle();
        Button button = testSuiteButton(game);
        assertEquals("广告测试组件", button.getText().toString());
        button.performClick();
        assertEquals("com.fyber.fairbid.TEST_SUITE", shadowOf(game).getNextStartedActivity().getAction());
        // The first interstitial id is set but the second is empty, and the list stays empty.
        assertTrue("interstitials need both ids", FyberInit.getInstance().getIsInterstitialAdList().isEmpty());
    }

    @Test
    public void fyberAdShowsFilledPlacementsThenReportsNone() {
        startGame();
        GameConfig.adInit(activity);
        idle();
        FyberAd ad = FyberAd.getInstance();
        // Both placements are filled once adInit and the looper idle have run, before any show.
        assertTrue(ad.queryRewarded() && ad.queryInterstitial());
        Rec shown = new Rec();
        ad.showRewarded(shown);
        // A rewarded show reports show, reward and close in order. The interstitial below has no
        // reward step.
        assertEquals("show reward close ", shown.calls);
        assertHas(lastLog("AppsFlyer"), "fyber_rwd_pingback {", "networkInstanceId=200001", "placementType=rewarded", "ad_type=Fyber");
        shown = new Rec();
        ad.showInterstitial(shown);
        assertEquals("show close ", shown.calls);
        assertHas(lastLog("AppsFlyer"), "fyber_intl_pingback {", "networkInstanceId=300001", "placementType=interstitial");
        // A second show of each uses up both placements, so both queries then report false.
        ad.showRewarded(new Rec());
        ad.showInterstitial(new Rec());
        assertFalse(ad.queryRewarded() || ad.queryInterstitial());
        // With nothing filled, a show reports only an AppsFlyer error event with an empty map and
        // calls no callback, so none.calls stays empty.
        Rec none = new Rec();
        ad.showRewarded(none);
        assertEquals("fyber_rwd_show_error {}", lastLog("AppsFlyer"));
        ad.showInterstitial(none);
        assertEquals("fyber_intl_show_error {}", lastLog("AppsFlyer"));
        assertEquals("", none.calls);
    }

    @Test
    public void admobInitAfterConsent() {
        startGame();
        // Clears earlier logs so only what admobInit logs is put in order.
        ShadowLog.reset();
        GameConfig.admobInit(activity);
        List<String> order = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("FirebaseAnalytics") || item.tag.equals("MobileAds")) {
                // The first 11 characters are enough to tell "setConsent " from "initialized"
                // across the two tags.
                order.add(item.msg.substring(0, 11));
            }
        }
        // Consent must be set before MobileAds reports initialization.
        assertEquals(Arrays.asList("setConsent ", "initialized"), order);
    }

    @Test
    public void setGDPRShowsTheFormAndGrants() {
        startGame();
        boolean[] granted = {false};
        // The lambda writes into an array because a captured local must be effectively final. The
        // assertion right after requires the callback to run before setGDPR returns.
        GDPRUtils.getInstance().setGDPR(state -> granted[0] = state);
        assertTrue(granted[0]);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        assertHas(lastLog("AppsFlyer"), "GDPR_stat {", "errorMsg=true:request");
        assertFalse(GDPRUtils.getInstance().isPrivacyOptionsRequired());
    }

    @Test
    public void playGamesSignInPlayerAndAuthCode() {
        startGame();
        SavedGameV2Login login = SavedGameV2Login.getInstance();
        Rec silent = new Rec();
        // The first silent sign-in runs while signed out and is refused. After the interactive
        // sign-in the second one succeeds, which gives "refused successful ".
        login.signInSilently(silent);
        login.startSignInIntent();
        login.signInSilently(silent);
        assertEquals("refused successful ", silent.calls);
        Rec user = new Rec();
        login.getUserInfo(user);
        // The player id is expected to equal the id of the signed-in Google account.
        assertEquals(GoogleSignIn.getLastSignedInAccount(activity).getId(), ((Player) user.value).getPlayerId());
        Rec code = new Rec();
        login.getRequestServerSideAccess("server-id", code);
        // The code is also the failure message, so a wrong prefix shows the value.
        assertTrue((String) code.value, ((String) code.value).startsWith("authcode-"));
    }

    @Test
    public void savedInitSignsInToFirebaseWithPlayGames() {
        startGame();
        // An account with an id token and email is put in place before savedInit, which must
        // answer through onfull only.
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("id_token", "tok-1").putExtra("email", "p1@example.com"));
        Rec rec = new Rec();
        SavedGameV2Login.getInstance().savedInit(rec);
        assertEquals("onfull ", rec.calls);
        // The JSON answer carries the login type and the uid of the Firebase current user.
        Map<String, Object> user = JSON.parseObject((String) rec.value);
        assertEquals("playgames", user.get("type"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), user.get("uid"));
    }

    @Test
    public void achievementsAndLeaderboardsOpenTheirScreens() {
        startGame();
        AchievementsUtils.getInstance().unlock("ach_first_win");
        AchievementsUtils.getInstance().increment("ach_steps", 3);
        AchievementsUtils.getInstance().showAchievements();
        // The unlock and increment are checked through the extras of the intent that
        // showAchievements starts for result.
        var shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9003, shown.requestCode);
        assertTrue(shown.intent.getBooleanExtra("ach_first_win", false));
        assertEquals(3, shown.intent.getIntExtra("ach_steps", 0));

        LeaderboardsUtils.getInstance().submitScore("lb_power", 120);
        LeaderboardsUtils.getInstance().showLeaderboard("lb_power");
        shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9004, shown.requestCode);
        assertEquals("lb_power", shown.intent.getStringExtra("leaderboardId"));
        assertEquals(120L, shown.intent.getLongExtra("score", 0));
    }

    @Test
    public void savedGameWrittenThenLoaded() {
        startGame();
        byte[] data = UUID.randomUUID().toString().getBytes(UTF_8);
        Rec signedOut = new Rec();
        // With no sign-in yet, the write fails through the error callback with "4:
        // SIGN_IN_REQUIRED". The cover image is null here.
        SavedGames.getInstance().writeSnapshot(data, null, "Level 7", signedOut);
        assertEquals("error ", signedOut.calls);
        assertEquals("4: SIGN_IN_REQUIRED", signedOut.value);

        SavedGameV2Login.getInstance().startSignInIntent();
        Rec saved = new Rec();
        // After sign-in, the same data with a 4x4 cover image is saved and reported as successful
        // with "yes".
        SavedGames.getInstance().writeSnapshot(data, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "Level 7", saved);
        assertEquals("successful ", saved.calls);
        assertEquals("yes", saved.value);
        Rec loaded = new Rec();
        SavedGames.getInstance().loadSnapshot(loaded);
        // The random UUID bytes make sure the loaded snapshot comes from this write.
        assertArrayEquals(data, (byte[]) loaded.value);
    }

    @Test
    public void okhttpPostsJsonToTheServer() throws Exception {
        startGame();
        CompletableFuture<String> request = new CompletableFuture<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Method, content type and body go into one string, so a single assertion checks all
            // three.
            request.complete(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // 10 is the byte length of the reply {"code":0} written next.
            ex.sendResponseHeaders(200, 10);
            ex.getResponseBody().write("{\"code\":0}".getBytes(UTF_8));
            ex.close();
        });
        server.start();
        try {
            CompletableFuture<String> answer = new CompletableFuture<>();
            OkhttpUtils.getInstance().post("{\"uid\":\"u1\"}", "http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    new Callback() {
                        public void onFailure(Call call, IOException e) { answer.completeExceptionally(e); }
                        public void onResponse(Call call, Response response) throws IOException { answer.complete(response.body().string()); }
                    });
            assertEquals("{\"code\":0}", answer.get(10, SECONDS));
            assertEquals("POST application/json; charset=utf-8 {\"uid\":\"u1\"}", request.get(10, SECONDS));
        } finally {
            // Stopping in finally frees the port even when an assertion fails or the 10-second
            // wait times out.
            server.stop(0);
        }
    }

    @Test
    public void utilsMapJsonAndGaid() throws Exception {
        startGame();
        // putMapStr keeps the value as given, so the Integer 5 comes back unchanged.
        Utils.putMapStr("coins", 5);
        assertEquals(5, Utils.getMapStr("coins"));
        Utils.remoMap("coins");
        assertNull(Utils.getMapStr("coins"));
        assertEquals("{\"key\":\"succ\",\"object\":3}", Utils.toJsonResult("succ", 3));
        com.alibaba.fastjson.JSONObject json = JSON.parseObject("{\"a\":1,\"b\":\"x\"}");
        // getJsonMap keeps value types. getJsonMapStr turns each value into a string, so 1 becomes
        // "1".
        assertEquals(Map.of("a", 1, "b", "x"), Utils.getJsonMap(json));
        assertEquals(Map.of("a", "1", "b", "x"), Utils.getJsonMapStr(json));

        // "nul" stands for no stored id. The lookup finishes later, so the loop polls up to 50
        // times at 100 ms, about five seconds.
        SharedPreferencesUtils.setParam(activity, "gaid", "nul");
        Utils.getGaid(activity);
        for (int i = 0; i < 50 && "nul".equals(SharedPreferencesUtils.getParam(activity, "gaid", "nul")); i++) {
            Thread.sleep(100);
        }
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), SharedPreferencesUtils.getParam(activity, "gaid", ""));
        SharedPreferencesUtils.setParam(activity, "gaid", "kept");
        Utils.getGaid(activity);
        // With another value stored, getGaid logs that value, here as "Utils.runkept", and does
        // not look the id up.
        assertTrue("a stored gaid is not looked up again", logs("Utils").contains("Utils.runkept"));
    }

    @Test
    public void testUnityAndFacebookEventUtils() throws Exception {
        startGame();
        Activity other = Robolectric.buildActivity(Activity.class).get();
        // Debug is turned off first, so the assertions show that TestUnity.setActivity both
        // switches the shared activity and turns debug back on.
        GameConfig.setDebug(false);
        TestUnity.getInstance().setActivity(other);
        assertSame(other, GameConfig.getActivity());
        assertTrue(GameConfig.isDebug());

        // Clearing the singleton makes getInstance build it again, so its setup logging happens
        // within this test.
        Field instance = FacebookEventUtils.class.getDeclaredField("facebookEventUtils");
        instance.setAccessible(true);
        instance.set(null, null);
        FacebookEventUtils.getInstance();
        assertTrue(logs("FacebookSdk").contains("setAutoLogAppEventsEnabled false"));
    }

    @Test
    public void utilsCacheKeepsTheNewestHundredKeys() throws Exception {
        // Clearing the static map starts the cache empty, whatever earlier tests stored.
        Field map = Utils.class.getDeclaredField("map");
        map.setAccessible(true);
        map.set(null, null);
        // Empty and null keys are not stored, as getMapStr("") returns null.
        Utils.putMapStr("", 1);
        Utils.putMapStr(null, 1);
        assertNull(Utils.getMapStr(""));
        // 101 keys go in, k0 to k100. The cache holds at most 100, so k0, the first inserted, is
        // dropped.
        for (int i = 0; i <= 100; i++) {
            Utils.putMapStr("k" + i, i);
        }
        assertNull("the oldest key is dropped", Utils.getMapStr("k0"));
        assertEquals(100, Utils.getMapStr("k100"));
        // Removing k1 leaves 99 keys. Adding k101 makes 100, and adding k102 makes 101, so k2, now
        // the oldest, is dropped.
        Utils.remoMap("k1");
        Utils.putMapStr("k101", 101);
        Utils.putMapStr("k102", 102);
        assertNull("k2 is then the oldest of 101 keys", Utils.getMapStr("k2"));
    }

    @Test
    public void fyberMemoryInMegabytesAndNetworkNames() throws Exception {
        // The first line of /proc/meminfo gives MemTotal in kilobytes, and dividing by 1024 gives
        // megabytes; for example, 16384000 kB gives 16000. The test therefore needs a host that
        // has /proc/meminfo.
        String[] memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+");
        assertEquals(Long.parseLong(memTotal[1]) / 1024, FyberInit.getTotalMemory(RuntimeEnvironment.getApplication()));

        // The private name mapping is invoked with a null receiver, which works only because it is
        // static.
        Method name = FyberAdUtils.class.getDeclaredMethod("netWorkAdpterName", String.class);
        name.setAccessible(true);
        // Each pair is the input and then the expected label, and the input is also the failure
        // message. UnityFacebookAdapter must give Unity, not Facebook.
        String[][] cases = {{"com.unity3d.ads", "Unity"}, {"FacebookAudienceNetwork", "Facebook"}, {"AppLovinSdk", "Applovin"},
                {"ironSource", "IronSource"}, {"Pangle", "Pangle"}, {"Vungle", "Vungle"}, {"AdMob", "Admob"}, {"Tapjoy", "Tapjoy"},
                {"AdColony", "AdColony"}, {"Mintegral", "Mintegral"}, {"InMobi", "Inmobi"}, {"UnityFacebookAdapter", "Unity"},
                {"FairBid", "fairbid"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], name.invoke(null, c[0]));
        }
    }
}
