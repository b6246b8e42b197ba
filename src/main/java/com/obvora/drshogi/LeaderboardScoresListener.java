/*
 * Takes a Play Games leaderboard result and copies each score ranked 1 to 100 into the shared
 * GameAssets.gpLeaderboards array at index rank minus one. It then releases the buffer and calls
 * activity.onLeaderboardLoaded(). Entries are created on first use and reused afterwards, so slots
 * missing from a result keep their earlier data.
 */
package com.obvora.drshogi;

import com.obvora.drshogi.tool.LeaderboardEntry;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.OnSuccessListener;

public class LeaderboardScoresListener
        implements OnSuccessListener {

    LeaderboardScoreBuffer scorebuffer = null;
    private GameActivity activity;
    boolean bConnecting;

    LeaderboardScoresListener(GameActivity activity){
        this.activity = activity;
        bConnecting = false;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw OnSuccessListener passes an Object, which is cast and handed to the typed
        // overload; any other result type throws ClassCastException.
        onSuccess((AnnotatedData<LeaderboardsClient.LeaderboardScores>) o);
    }

    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores) {
        int i;
        // Cleared before the null checks, so the flag is false even after a result that returns
        // early.
        bConnecting = false;
        if(scores == null) return;

        LeaderboardsClient.LeaderboardScores leaderboardScores = scores.get();
        if(leaderboardScores == null) return;

        LeaderboardScoreBuffer buffer = leaderboardScores.getScores();
        int count = buffer.getCount();

        //----------------------------------------------------------------------------------------
        // 순위별로 새로운 데이터를 입력한다.
        //----------------------------------------------------------------------------------------
        for (i = 0; i < count; i++) {
            LeaderboardScore lb = buffer.get(i);
            int rank = (int) lb.getRank();
            // Ranks outside 1..100 are skipped; rank 1 maps to index 0 and rank 100 to index 99,
            // so the array needs at least 100 slots.
            if(rank > 0 && rank < 101) {
                if (GameAssets.gpLeaderboards[rank - 1] == null) {
                    GameAssets.gpLeaderboards[rank - 1] = new LeaderboardEntry();
                }
                GameAssets.gpLeaderboards[rank - 1].setData(lb.getScoreHolderDisplayName(), lb.getScoreTag(), lb.getRawScore(), rank);
            }
        }

        scorebuffer = buffer;
        // Released only after every entry has been copied, since the LeaderboardScore objects read
        // above come from this buffer.
        buffer.release();

        activity.onLeaderboardLoaded();
    }
}
