// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn), which is not served.
// No account is signed in until the sign-in activity returns one: the intent from
// GoogleSignInClient.getSignInIntent() resolves to nothing here, so the start (start.Player.signIn)
// delivers its result (built with signInResultIntentForTest) to the activity. The signed-in account
// is kept in memory for the process, as the real library keeps it for the app, until
// GoogleSignInClient.signOut().
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {

    static final String EXTRA_ACCOUNT_EMAIL = "googleSignInAccount";

    private static volatile GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Reads the result the sign-in activity returned. A result that carries an account signs that
     * account in; anything else (no data: the player backed out) fails as canceled.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<GoogleSignInAccount>();
        String email = data != null ? data.getStringExtra(EXTRA_ACCOUNT_EMAIL) : null;
        if (email == null) {
            // A back-out gives CommonStatusCodes.CANCELED here, while the real library reports it
            // as GoogleSignInStatusCodes.SIGN_IN_CANCELLED.
            source.setException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in canceled")));
        } else {
            // The id comes from the e-mail's hash code masked to a non-negative value, so the same
            // e-mail always gets the same id, while the real library takes the id from the Google
            // account.
            GoogleSignInAccount account = new GoogleSignInAccount(String.valueOf(email.hashCode() & 0x7fffffff), email);
            signedInAccount = account;
            source.setResult(account);
        }
        return source.getTask();
    }

    /**
     * For the start and the tests: the result data the sign-in activity returns when the player picks
     * the account with this e-mail. Deliver it to the activity with RESULT_OK for the sign-in request
     * code.
     */
    public static Intent signInResultIntentForTest(String email) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ACCOUNT_EMAIL, email);
        return data;
    }

    static void signOut() {
        signedInAccount = null;
    }
}
