// Stand-in for the Play Games score submission result: nothing in it is read.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
}
