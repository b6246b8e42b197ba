// Stand-in for the Play Games sign-in service: each activity is signed in as the player named by the system properties drshogi.player.name and drshogi.player.id.
package com.google.android.gms.games;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The properties are read the first time an activity asks for a client (GameActivity does so in
 * onCreate) and that player stays with the activity, so two activities in one run can be two
 * players: set the properties before creating each one.
 */
public final class PlayGames {
    private static final Map<Activity, Player> players = new WeakHashMap<>();

    private static Player player(Activity activity) {
        Player p = players.get(activity);
        if (p == null) {
            p = new Player(System.getProperty("drshogi.player.name", "Tester"), System.getProperty("drshogi.player.id", "tester01"));
            players.put(activity, p);
        }
        return p;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        player(activity);
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(player(activity));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(player(activity));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(player(activity));
    }
}
