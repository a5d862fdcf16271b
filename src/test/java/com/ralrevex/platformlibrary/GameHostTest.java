package com.ralrevex.platformlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.StoreStandIn;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests: starts MainActivity from the launcher intent as Android does, and reads what
 * the Unity stand-in received for "GameCenter" and what the SDK stand-ins logged.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHostTest {
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    /**
     * Static state outlives a test: each starts as a new process would, with a new PlatformProxy,
     * signed out everywhere and an empty store.
     */
    @Before
    public void signOutEverywhere() throws Exception {
        Field proxy = PlatformProxy.class.getDeclaredField("proxy");
        proxy.setAccessible(true);
        proxy.set(null, null);
        FirebaseAuth.getInstance().signOut();
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        LoginManager.getInstance().logOut();
        StoreStandIn.reset();
    }

    /** Sets a manifest meta-data value before the game starts. */
    protected static void metaData(String key, String value) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    protected MainActivity startGame() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The statistics components that PlatformProxy loaded, in order. */
    protected static List<?> statisticsComponents() throws Exception {
        Field handler = PlatformProxy.class.getDeclaredField("statisticsHandler");
        handler.setAccessible(true);
        Object helper = handler.get(PlatformProxy.getInstance());
        Field components = helper.getClass().getDeclaredField("components");
        components.setAccessible(true);
        return (List<?>) components.get(helper);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Every message sent to GameCenter.receiveMessage, in order. */
    protected static List<String> sent() {
        List<String> messages = new ArrayList<>();
        for (String msg : logs("Unity")) {
            if (msg.startsWith("GameCenter receiveMessage ")) {
                messages.add(msg.substring("GameCenter receiveMessage ".length()));
            }
        }
        return messages;
    }

    /** The JSON messages sent to GameCenter, in order. */
    protected static List<JSONObject> gameMessages() {
        List<JSONObject> messages = new ArrayList<>();
        for (String msg : sent()) {
            try {
                messages.add(new JSONObject(msg));
            } catch (JSONException e) {
                // a plain-text message such as "lb4GDownload"
            }
        }
        return messages;
    }

    /** The func names of the GameCenter messages, in order. */
    protected static List<String> funcs() {
        List<String> funcs = new ArrayList<>();
        for (JSONObject message : gameMessages()) {
            funcs.add(message.optString("func"));
        }
        return funcs;
    }

    protected static JSONObject lastMessage(String func) {
        JSONObject last = null;
        for (JSONObject message : gameMessages()) {
            if (func.equals(message.optString("func"))) {
                last = message;
            }
        }
        if (last == null) {
            throw new AssertionError("no " + func + " message in " + gameMessages());
        }
        return last;
    }
}
