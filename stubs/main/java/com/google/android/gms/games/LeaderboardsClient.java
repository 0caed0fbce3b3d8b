// Stand-in for Google Play Games (com.google.android.gms.games.LeaderboardsClient), which is not
// served. Records each submitted score and keeps the best one per leaderboard and account.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    private static final Map<String, Long> bestScores = new HashMap<String, Long>();

    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        long best;
        synchronized (bestScores) {
            String key = account.getId() + "/" + leaderboardId;
            Long old = bestScores.get(key);
            // Keeps the higher score, in memory only; a real leaderboard receives every submission
            // on the server and may be set to rank lower scores as better.
            best = old == null ? score : Math.max(old, score);
            bestScores.put(key, best);
        }
        Log.i("Games", "score submitted to " + leaderboardId + ": " + score + ", best " + best + " (" + account.getEmail() + ")");
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<Intent>();
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
        intent.setPackage("com.google.android.gms");
        intent.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        source.setResult(intent);
        return source.getTask();
    }
}
