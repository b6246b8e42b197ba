// Stand-in for a Play Games player: a display name and a player id.
package com.google.android.gms.games;

public class Player {
    private final String displayName, playerId;

    Player(String displayName, String playerId) {
        this.displayName = displayName;
        this.playerId = playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }
}
