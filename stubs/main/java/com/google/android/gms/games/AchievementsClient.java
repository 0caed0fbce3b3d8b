// Stand-in for Google Play Games (com.google.android.gms.games.AchievementsClient), which is not
// served. Records each unlock and the steps of each incremental achievement, per account.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {

    private static final Set<String> unlocked = new HashSet<String>();
    private static final Map<String, Integer> steps = new HashMap<String, Integer>();

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * Unlocks and the step counts in increment stay in this process's static memory and the log
     * only; the real client sends them to Play Games services.
     */
    public void unlock(String id) {
        synchronized (unlocked) {
            unlocked.add(account.getId() + "/" + id);
        }
        Log.i("Games", "achievement unlocked: " + id + " (" + account.getEmail() + ")");
    }

    public void increment(String id, int numSteps) {
        int total;
        synchronized (steps) {
            String key = account.getId() + "/" + id;
            Integer old = steps.get(key);
            total = (old == null ? 0 : old) + numSteps;
            steps.put(key, total);
        }
        Log.i("Games", "achievement incremented: " + id + " by " + numSteps + ", " + total + " steps (" + account.getEmail() + ")");
    }

    public Task<Intent> getAchievementsIntent() {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<Intent>();
        Intent intent = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        intent.setPackage("com.google.android.gms");
        source.setResult(intent);
        return source.getTask();
    }
}
