// Stand-in for the Facebook SDK's LoginManager.
// Login starts Intent "com.facebook.LOGIN" for result 64206; the host's answer (RESULT_OK with
// extra "access_token", else cancel) reaches the callback registered on that CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new IdentityHashMap<>();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN");
        if (permissions != null) {
            intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only clears the current access token, while the real SDK's logOut also clears the current
     * Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    // Stand-in plumbing: called by CallbackManager for request code 64206.
    public void deliverResult(CallbackManager callbackManager, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        String token = data == null ? null : data.getStringExtra("access_token");
        // Any result other than RESULT_OK with a token goes to onCancel, so this stub never calls
        // onError, unlike the real SDK, which reports login failures there.
        if (resultCode == Activity.RESULT_OK && token != null) {
            AccessToken accessToken = new AccessToken(token);
            AccessToken.setCurrentAccessToken(accessToken);
            if (callback != null) {
                callback.onSuccess(new LoginResult(accessToken));
            }
        } else if (callback != null) {
            callback.onCancel();
        }
    }
}
