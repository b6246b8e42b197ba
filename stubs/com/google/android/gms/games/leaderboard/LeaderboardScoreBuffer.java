// Stand-in for a Play Games leaderboard score buffer: a list of loaded scores of one leaderboard.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {
    private final String leaderboardId;
    private final List<LeaderboardScore> scores;

    public LeaderboardScoreBuffer(String leaderboardId, List<LeaderboardScore> scores) {
        this.leaderboardId = leaderboardId;
        this.scores = scores;
    }

    /** Stand-in only: lets LeaderboardsClient.loadMoreScores find the next page. */
    public String getLeaderboardId() {
        return leaderboardId;
    }

    public int getCount() {
        return scores.size();
    }

    public LeaderboardScore get(int position) {
        return scores.get(position);
    }

    /** Nothing to free; the buffer stays usable for loadMoreScores. */
    public void release() {
    }
}
