// Stand-in for Play Games' LeaderboardsClient (Play services is not on these machines).
// Keeps the best score per leaderboard statically; the leaderboard Intent carries id and best score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final Map<String, Long> best = new HashMap<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        best.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD");
        intent.putExtra("leaderboardId", leaderboardId);
        Long score = best.get(leaderboardId);
        if (score != null) {
            intent.putExtra("score", score.longValue());
        }
        return Tasks.forResult(intent);
    }
}
