/*
 * Signs the player in to Play Games and links that account to Firebase. savedInit initializes
 * PlayGamesSdk, then the private signInSilently does a silent Google sign-in with the Drive
 * app-folder scope. On success it requests a server auth code and passes it to firebaseGamePlay,
 * which forwards it to LoginUtils.firebaseAuthWithPlayGames with the caller's callback. Public
 * helpers also check authentication, launch interactive sign-in, fetch the current Player or
 * request the server code on their own. getInstance creates the static GamesSignInClient those
 * helpers use, so call it after GameConfig holds an activity.
 */
package com.galtetec.loginsdk.googlegameplay.savedgamessdk.login;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.loginutils.LoginUtils;

public class SavedGameV2Login {

    private final String TAG = "SavedGameLogin";

    private static SavedGameV2Login savedGameV2Login;

    private LoginCallBack callBack;


    /**
     * Bound to the activity current at the first getInstance call and kept afterwards; a later
     * activity does not replace it.
     */
    private static GamesSignInClient gamesSignInClient;

    public static SavedGameV2Login getInstance(){
        if (savedGameV2Login == null){
            savedGameV2Login = new SavedGameV2Login();
        }
        if (gamesSignInClient == null){
            gamesSignInClient = PlayGames.getGamesSignInClient(GameConfig.getActivity());
        }
        return savedGameV2Login;
    }

    /**
     * The caller receives the Firebase sign-in result, or an error string from any step of the
     * chain.
     */
    public void savedInit(LoginInterfaceJson json){
        PlayGamesSdk.initialize(GameConfig.getActivity());
        signInSilently(json);
    }

    //PlayGames 登录
    public void savedInit(){
        PlayGamesSdk.initialize(GameConfig.getActivity());
        signInSilently(new LoginInterfaceJson() {
            @Override
            public void onError(String error) {
                Utils.log("登录失败");
            }

            @Override
            public void onfull(String json) {
                Utils.log("登录成功" + json);
            }
        });
    }

    //自动登录
    public void signInSilently(LoginCallBack loginCallBack){
        callBack = loginCallBack;
        gamesSignInClient.isAuthenticated().addOnCompleteListener(
                new OnCompleteListener<AuthenticationResult>() {
                    @Override
                    public void onComplete(Task<AuthenticationResult> task) {
                        boolean isAuthenticated =
                                (task.isSuccessful() &&
                                        task.getResult().isAuthenticated());
                        if (isAuthenticated) {
                            Log.e(TAG,"1");
                            loginCallBack.successful();
                        } else {
                            // If the task succeeded but the player is not authenticated, onRefused
                            // runs. If the task itself failed, getResult throws, and the catch
                            // reports a fixed generic message instead.
                            try {
                                if (task.getResult().isAuthenticated()){
                                    loginCallBack.onError(task.getException().getLocalizedMessage());
                                }else{
                                    loginCallBack.onRefused();
                                }
                            }catch (Exception e){
                                loginCallBack.onError("未知错误");
                            }
                        }
                    }
                });
    }

    //显示登录页面
    public void startSignInIntent(){
        // Starts the interactive sign-in flow; its outcome is not observed here, so callers check
        // again with signInSilently(LoginCallBack).
        gamesSignInClient.signIn();
    }

    /**
     * Fetches the current Player asynchronously. On failure it passes the exception's message, or
     * a fixed generic message if reading the message throws.
     */
    public void getUserInfo(OnUserInfoCallback onUserInfoCallback){
        PlayGames.getPlayersClient(GameConfig.getActivity()).getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> task) {
                        if (task.isSuccessful()) {
                            onUserInfoCallback.successful(task.getResult());
                        } else {
                            try {
                                onUserInfoCallback.onError(task.getException().getLocalizedMessage());
                            }catch (Exception e){
                                onUserInfoCallback.onError("未知错误");
                            }
                        }
                    }
                });
    }

    //获取登录的验证码
    public void getRequestServerSideAccess(String serverClientId,OnRequestServerSideAccessCallback onRequestServerSideAccessCallback){
        // The result is a one-time server auth code for serverClientId. forceRefreshToken false
        // means a new refresh token is not forced.
        gamesSignInClient
                .requestServerSideAccess(
                        serverClientId,
                        /* forceRefreshToken= */ false)
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if(task.isSuccessful()){
                            onRequestServerSideAccessCallback.successful(task.getResult());
                        }else{
                            try {
                                onRequestServerSideAccessCallback.onError(task.getException().getLocalizedMessage());
                            }catch (Exception e){
                                onRequestServerSideAccessCallback.onError("未知错误");
                            }
                        }
                    }
                });
    }


    //隐形登录
    private void signInSilently(LoginInterfaceJson loginInterfaceJson) {
        // Starts from the default games sign-in options and adds the Drive app-folder scope, so
        // the silent sign-in must also cover that scope.
        GoogleSignInOptions signInOption = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(GameConfig.getActivity(),signInOption);
        // Silently sign in the player
        signInClient.silentSignIn().addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()){
                    // The server code is requested only after silent sign-in succeeds. On success
                    // it goes straight into the Firebase step; on error it is logged and forwarded
                    // with the same prefix.
                    getRequestServerSideAccess("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", new OnRequestServerSideAccessCallback() {
                        @Override
                        public void successful(String result) {
                            firebaseGamePlay(result,loginInterfaceJson);
                        }

                        @Override
                        public void onError(String error) {
                            Utils.log("获得ID错误：" + error);
                            loginInterfaceJson.onError("获得ID错误：" + error);
                        }
                    });
                }else {
                    // The failure text is built from the exception's toString, so it includes the
                    // exception class name.
                    loginInterfaceJson.onError("登录错误：" + task.getException().toString());
                }
            }
        }
        );
    }

    //Firebase登录
    public void firebaseGamePlay(String token,LoginInterfaceJson loginInterfaceJson){
        Utils.log(token + "::::tk");
        LoginUtils.getInstance().firebaseAuthWithPlayGames(token,loginInterfaceJson);
    }

}
