/*
 * Wraps FirebaseAuth and the Google and Facebook SDKs behind one shared instance. loginInit must
 * run first, because it creates the Firebase handle, the Google client and the Facebook callback
 * manager that the other methods use. Every sign-in ends in signInResult, which turns the Firebase
 * user into login JSON through LoginNetwork.loginNet, tagged with a provider type. The Google and
 * Facebook screens answer through pendingCallback and pendingBind, so only the most recently
 * started screen flow gets the reply. A bind flow stops at the provider token, and bindLogin links
 * such a token to the current user.
 */
package com.galtetec.loginsdk.loginutils;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.callback.OnBindLoginInterface;
import com.galtetec.loginsdk.callback.UserTokenInterface;
import com.galtetec.loginsdk.network.LoginNetwork;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PlayGamesAuthProvider;

import java.util.Arrays;

/**
 * Firebase sign-in with the guest (anonymous), Google, Facebook and Play Games providers, binding
 * of a provider to the guest user, and the signed-in user's state. The Google and Facebook sign-in
 * screens answer through the activity result, which fireBaseonActivityResult routes back here.
 */
public class LoginUtils {
    /**
     * getUserToken's error when Firebase has no valid user and a fresh sign-in is needed.
     */
    public static final String AUTHERROR = "AUTHERROR";
    /**
     * Request code for the Google screen; fireBaseonActivityResult sends any result with a
     * different code to Facebook.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Created by the first getInstance call and shared after that.
     */
    private static LoginUtils loginUtils;
    /**
     * This field, mGoogleSignInClient and callbackManager stay null until loginInit runs, so
     * calling a sign-in method before it throws NullPointerException.
     */
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager callbackManager;
    /**
     * The flow waiting for the Google or Facebook sign-in screen, and whether it binds (wants the
     * provider's token) rather than signs in.
     */
    private LoginInterfaceJson pendingCallback;
    private boolean pendingBind;

    public static LoginUtils getInstance() {
        if (loginUtils == null) {
            loginUtils = new LoginUtils();
        }
        return loginUtils;
    }

    public void loginInit() {
        mAuth = FirebaseAuth.getInstance();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(GameConfig.getActivity(), gso);
        callbackManager = CallbackManager.Factory.create();
        // This callback is registered only once. It reads the pending fields when Facebook
        // replies, so the reply goes to whichever flow set them last. In bind mode the raw access
        // token goes to onfull; otherwise it becomes a Firebase sign-in typed as facebook.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String token = loginResult.getAccessToken().getToken();
                if (pendingBind) {
                    pendingCallback.onfull(token);
                } else {
                    firebaseSignIn(FacebookAuthProvider.getCredential(token), LoginDialogInit.facebook, pendingCallback);
                }
            }

            @Override
            public void onCancel() {
                // A cancelled screen reaches the callback as an error, the same way a failure
                // does.
                pendingCallback.onError("facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                pendingCallback.onError("facebook login failed: " + error.getMessage());
            }
        });
        Utils.getGaid(GameConfig.getActivity());
    }

    public void signInAnonymously(LoginInterfaceJson loginInterfaceJson) {
        // Passing the activity scopes the listener to it, so a result that arrives after the
        // activity stops is not delivered.
        mAuth.signInAnonymously().addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                signInResult(task, LoginDialogInit.guest, loginInterfaceJson);
            }
        });
    }

    /**
     * googleLogin and bingGoogle differ only in the bind flag; the same holds for facebookBt and
     * bingFacebook.
     */
    public void googleLogin(LoginInterfaceJson loginInterfaceJson) {
        startGoogleSignIn(loginInterfaceJson, false);
    }

    public void bingGoogle(LoginInterfaceJson loginInterfaceJson) {
        startGoogleSignIn(loginInterfaceJson, true);
    }

    public void facebookBt(LoginInterfaceJson loginInterfaceJson) {
        startFacebookLogin(loginInterfaceJson, false);
    }

    public void bingFacebook(LoginInterfaceJson loginInterfaceJson) {
        startFacebookLogin(loginInterfaceJson, true);
    }

    private void startGoogleSignIn(LoginInterfaceJson loginInterfaceJson, boolean bind) {
        // The pending fields are overwritten before the screen starts. If a second flow starts
        // before the first screen answers, the first reply goes to the second callback.
        pendingCallback = loginInterfaceJson;
        pendingBind = bind;
        GameConfig.getActivity().startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    private void startFacebookLogin(LoginInterfaceJson loginInterfaceJson, boolean bind) {
        pendingCallback = loginInterfaceJson;
        pendingBind = bind;
        // Asks only for the public_profile and email read permissions.
        LoginManager.getInstance().logInWithReadPermissions(GameConfig.getActivity(), Arrays.asList("public_profile", "email"));
    }

    /**
     * Google's request code goes to Google sign-in, every other one to Facebook.
     */
    public void fireBaseonActivityResult(int requestCode, int resultCode, Intent data) {
        // Any code other than the Google one goes to Facebook's callback manager.
        if (requestCode != RC_SIGN_IN) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled or failed Google screen makes getResult throw ApiException. That is reported
        // with its status code, so a cancel lands in onError.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (pendingBind) {
                // In bind mode the Google ID token is handed on unchanged, and no Firebase sign-in
                // happens.
                pendingCallback.onfull(account.getIdToken());
            } else {
                // The access token is null, so the Firebase credential is built from the ID token
                // alone.
                firebaseSignIn(GoogleAuthProvider.getCredential(account.getIdToken(), null), LoginDialogInit.google, pendingCallback);
            }
        } catch (ApiException e) {
            pendingCallback.onError("google sign-in failed: " + e.getStatusCode());
        }
    }

    /**
     * Links the account ("Google" or "Facebook") with its token to the current user.
     */
    public void bindLogin(String account, String token, OnBindLoginInterface onBindLoginInterface) {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {
            onBindLoginInterface.onError("no signed-in user to bind to");
            return;
        }
        // The match is exact and case-sensitive: only "Google" picks Google. "google", "Facebook"
        // or any other text builds a Facebook credential from the token.
        boolean isGoogle = account.equals("Google");
        AuthCredential credential = isGoogle ? GoogleAuthProvider.getCredential(token, null) : FacebookAuthProvider.getCredential(token);
        user.linkWithCredential(credential).addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    String type = isGoogle ? LoginDialogInit.google : LoginDialogInit.facebook;
                    // Linking keeps the current user, so the JSON carries the same uid as before,
                    // now typed by the provider.
                    onBindLoginInterface.onfull(LoginNetwork.loginNet(task.getResult().getUser(), type, ""));
                } else {
                    // A failure, such as the credential already belonging to another Firebase
                    // user, is reported as the exception's text.
                    onBindLoginInterface.onError(String.valueOf(task.getException()));
                }
            }
        });
    }

    public void firebaseAuthWithPlayGames(String authCode, LoginInterfaceJson loginInterfaceJson) {
        // The type is the literal "playgames", not one of the LoginDialogInit constants the other
        // providers use.
        firebaseSignIn(PlayGamesAuthProvider.getCredential(authCode), "playgames", loginInterfaceJson);
    }

    private void firebaseSignIn(AuthCredential credential, String type, LoginInterfaceJson loginInterfaceJson) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                signInResult(task, type, loginInterfaceJson);
            }
        });
    }

    /**
     * Shared by the anonymous and the credential sign-ins. String.valueOf turns the exception into
     * its toString text, or into "null" when there is none.
     */
    private void signInResult(Task<AuthResult> task, String type, LoginInterfaceJson loginInterfaceJson) {
        if (task.isSuccessful()) {
            loginInterfaceJson.onfull(LoginNetwork.loginNet(task.getResult().getUser(), type, ""));
        } else {
            loginInterfaceJson.onError(String.valueOf(task.getException()));
        }
    }

    /**
     * The current user as login JSON, typed by the stored "loginsign", or null when none is
     * signed in.
     */
    public String getUser() {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {
            return null;
        }
        // When no sign is stored, the default "nul" is passed on as the login type.
        String type = SharedPreferencesUtils.getParam(GameConfig.getActivity(), LoginDialogInit.loginsign, "nul").toString();
        return LoginNetwork.loginNet(user, type, "");
    }

    public void getUserToken(UserTokenInterface userTokenInterface) {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {
            userTokenInterface.onError(AUTHERROR);
            return;
        }
        // Passing false returns the cached ID token unless it has expired. This listener has no
        // activity scope, so it runs even after the activity stops.
        user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    userTokenInterface.onfull(task.getResult().getToken());
                } else if (task.getException() instanceof FirebaseAuthInvalidUserException) {
                    userTokenInterface.onError(AUTHERROR);
                } else {
                    userTokenInterface.onError(String.valueOf(task.getException()));
                }
            }
        });
    }

    /**
     * Deletes the current Firebase user; onfull gets its uid.
     */
    public void deleteUser(LoginInterfaceJson loginInterfaceJson) {
        // The user is captured before deleting, because the uid that onfull reports is read from
        // this reference after the deletion completes.
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {
            loginInterfaceJson.onError("no signed-in user");
            return;
        }
        user.delete().addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    loginInterfaceJson.onfull(user.getUid());
                } else {
                    loginInterfaceJson.onError(String.valueOf(task.getException()));
                }
            }
        });
    }

    /**
     * Signs out of Firebase, Google and Facebook.
     */
    public void firebaseSignOut() {
        // The stored loginsign and the pending fields are left untouched.
        mAuth.signOut();
        mGoogleSignInClient.signOut();
        LoginManager.getInstance().logOut();
    }
}
