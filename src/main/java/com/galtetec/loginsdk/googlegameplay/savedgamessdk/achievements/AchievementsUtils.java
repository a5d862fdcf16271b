/*
 * Wraps the Play Games achievements client for the activity held by GameConfig. It unlocks an
 * achievement, adds steps to one, and opens the achievements screen. getInstance creates one
 * shared instance on first use. The methods keep no state and fetch a client from
 * GameConfig.getActivity() on each call.
 */
package com.galtetec.loginsdk.googlegameplay.savedgamessdk.achievements;

import android.content.Intent;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galtetec.interactivesdk.config.GameConfig;

public class AchievementsUtils {

    private static AchievementsUtils achievementsUtils;

    /**
     * Request code passed to startActivityForResult, so the activity's onActivityResult can tell
     * this screen's result apart.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;

    public static AchievementsUtils getInstance(){
        if (achievementsUtils == null){
            achievementsUtils = new AchievementsUtils();
        }
        return achievementsUtils;
    }

    //成就解锁
    public void unlock(String code){
        PlayGames.getAchievementsClient(GameConfig.getActivity()).unlock(code);
    }

    /**
     * Adds n steps to the incremental achievement named by code; the call returns without waiting
     * for the result.
     */
    public void increment(String code,int n){
        PlayGames.getAchievementsClient(GameConfig.getActivity()).increment(code,n);
    }

    //成就显示
    public void showAchievements(){
        // The screen intent arrives asynchronously; only success is handled, so on failure nothing
        // is shown and no error is reported.
        PlayGames.getAchievementsClient(GameConfig.getActivity())
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        GameConfig.getActivity().startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
    }
}
