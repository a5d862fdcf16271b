// Stand-in for Play Games' AchievementsClient (Play services is not on these machines).
// Unlocks and step counts are kept statically; the achievements Intent carries them as extras.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    private static final Set<String> unlocked = new LinkedHashSet<>();
    private static final Map<String, Integer> steps = new LinkedHashMap<>();

    AchievementsClient() {
    }

    public void unlock(String id) {
        unlocked.add(id);
    }

    public void increment(String id, int numSteps) {
        steps.merge(id, numSteps, Integer::sum);
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        for (Map.Entry<String, Integer> e : steps.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue().intValue());
        }
        for (String id : unlocked) {
            intent.putExtra(id, true);
        }
        return Tasks.forResult(intent);
    }
}
