// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInApi), which is not
// served. Reached through Auth.GoogleSignInApi.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
