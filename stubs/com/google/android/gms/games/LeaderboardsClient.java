// Stand-in for the Play Games leaderboards client: each player's best score per leaderboard kept in memory, loaded back ranked by score.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The time span and collection are accepted and ignored: there is one all-time public list. */
public class LeaderboardsClient {
    /** Best score by player id, by leaderboard id; equal scores rank in order of first submission. */
    private static final Map<String, Map<String, LeaderboardScore>> boards = new HashMap<>();
    private final Player player;

    LeaderboardsClient(Player player) {
        this.player = player;
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }

    /** Ranks are positions 1, 2, 3 … in the list ordered by score, highest first. */
    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<LeaderboardScore> list = new ArrayList<>(boards.getOrDefault(leaderboardId, Collections.emptyMap()).values());
        list.sort((a, b) -> Long.compare(b.getRawScore(), a.getRawScore()));
        for (int i = 0; i < list.size(); i++) {
            LeaderboardScore s = list.get(i);
            list.set(i, new LeaderboardScore(i + 1, s.getScoreHolder(), s.getRawScore(), s.getScoreTag()));
        }
        return list;
    }

    private static Task<AnnotatedData<LeaderboardScores>> top(String leaderboardId, int count) {
        List<LeaderboardScore> list = ranked(leaderboardId);
        list = list.subList(0, Math.min(count, list.size()));
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(leaderboardId, list))));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int leaderboardCollection, int maxResults) {
        return top(leaderboardId, maxResults);
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        return top(leaderboardId, maxResults);
    }

    /** The new buffer holds the scores of the given one and the next page after them. */
    public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        return top(buffer.getLeaderboardId(), buffer.getCount() + maxResults);
    }

    /** The score is null while this player has submitted none. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        LeaderboardScore mine = null;
        for (LeaderboardScore s : ranked(leaderboardId))
            if (s.getScoreHolder().getPlayerId().equals(player.getPlayerId())) mine = s;
        return Tasks.forResult(new AnnotatedData<>(mine));
    }

    public void submitScore(String leaderboardId, long score, String scoreTag) {
        submitScoreImmediate(leaderboardId, score, scoreTag);
    }

    /** Kept only when it beats this player's best; the player's name is taken as it is now. */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score, String scoreTag) {
        Map<String, LeaderboardScore> board = boards.computeIfAbsent(leaderboardId, k -> new LinkedHashMap<>());
        LeaderboardScore best = board.get(player.getPlayerId());
        if (best == null || score > best.getRawScore())
            board.put(player.getPlayerId(), new LeaderboardScore(0, player, score, scoreTag));
        return Tasks.forResult(new ScoreSubmissionData());
    }
}
