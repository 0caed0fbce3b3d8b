// Stand-in for Google Play Games (com.google.android.gms.games.GamesClient), which is not served.
// Records the view that pop-ups (sign-in greeting, unlocked achievements) would be shown over.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GamesClient {

    private static volatile View viewForPopups;

    private final GoogleSignInAccount account;

    GamesClient(Activity activity, GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * The view is only stored and logged, so no pop-up is ever shown over it here, unlike the real
     * client.
     */
    public Task<Void> setViewForPopups(View view) {
        viewForPopups = view;
        Log.i("Games", "pop-ups for " + account.getEmail() + " shown over " + view);
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        source.setResult(null);
        return source.getTask();
    }
}
