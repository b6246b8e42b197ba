// Stand-in for the Play Games achievements client: unlocked achievements kept in memory per player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    /** Achievement ids unlocked, by player id, for the whole process. */
    public static final Map<String, Set<String>> unlocked = new HashMap<>();
    private final Player player;

    AchievementsClient(Player player) {
        this.player = player;
    }

    public void unlock(String id) {
        unlocked.computeIfAbsent(player.getPlayerId(), k -> new LinkedHashSet<>()).add(id);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
