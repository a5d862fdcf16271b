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
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests: starts MainActivity from the launcher intent as Android does, and reads what
 * the Unity stand-in received for "GameCenter" and what the SDK stand-ins logged.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHostTest {
    protected MainActivity activity;

    /**
     * The stand-ins' static state (signed-in accounts, the store) outlives a test; each starts
     * signed out with an empty store.
     */
    @Before
    public void signOutEverywhere() {
        FirebaseAuth.getInstance().signOut();
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        LoginManager.getInstance().logOut();
        StoreStandIn.reset();
    }

    protected MainActivity startGame() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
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
    protected static List<JSONObject> gameMessages() {
        List<JSONObject> messages = new ArrayList<>();
        for (String msg : logs("Unity")) {
            if (msg.startsWith("GameCenter receiveMessage ")) {
                try {
                    messages.add(new JSONObject(msg.substring("GameCenter receiveMessage ".length())));
                } catch (JSONException e) {
                    throw new AssertionError(msg, e);
                }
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
