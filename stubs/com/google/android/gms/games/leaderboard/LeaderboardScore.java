// Stand-in for a Play Games leaderboard score: rank, holder, raw score and tag.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
    private final long rank, rawScore;
    private final Player holder;
    private final String scoreTag;

    /**
     * In the SDK, LeaderboardScore is an interface with no public constructor.
     */
    public LeaderboardScore(long rank, Player holder, long rawScore, String scoreTag) {
        this.rank = rank;
        this.holder = holder;
        this.rawScore = rawScore;
        this.scoreTag = scoreTag;
    }

    public long getRank() {
        return rank;
    }

    public Player getScoreHolder() {
        return holder;
    }

    public String getScoreHolderDisplayName() {
        return holder.getDisplayName();
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getScoreTag() {
        return scoreTag;
    }
}
