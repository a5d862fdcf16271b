/*
 * Wraps the Play Games leaderboards client for GameConfig's activity. It submits a score to a
 * leaderboard and opens that leaderboard's screen. A lazily created shared instance holds no
 * state, and each call fetches a fresh client.
 */
package com.galtetec.loginsdk.googlegameplay.savedgamessdk.leaderboards;

import android.content.Intent;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galtetec.interactivesdk.config.GameConfig;

public class LeaderboardsUtils {


    private static LeaderboardsUtils leaderboardsUtils;

    /**
     * Request code that onActivityResult receives back when the leaderboard screen closes.
     */
    private static final int RC_LEADERBOARD_UI = 9004;

    public static LeaderboardsUtils getInstance(){
        if (leaderboardsUtils == null){
            leaderboardsUtils = new LeaderboardsUtils();
        }
        return leaderboardsUtils;
    }

    /**
     * Sends n as the score for leaderboard code without waiting for a result.
     */
    public void submitScore(String code,int n){
        PlayGames.getLeaderboardsClient(GameConfig.getActivity()).submitScore(code,n);
    }

    /**
     * Opens the screen only if fetching the intent succeeds; a failure is silently dropped.
     */
    public void showLeaderboard(String code){
        PlayGames.getLeaderboardsClient(GameConfig.getActivity())
                .getLeaderboardIntent(code)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        GameConfig.getActivity().startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }
}
