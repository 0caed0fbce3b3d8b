// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInOptions), which is not
// served. Keeps the scopes asked for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Only DEFAULT_GAMES_SIGN_IN exists, and the Builder only adds scopes; the library also has
 * DEFAULT_SIGN_IN, requestEmail and requestIdToken.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN =
            new GoogleSignInOptions(Collections.singleton(new Scope("https://www.googleapis.com/auth/games_lite")));

    private final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<Scope>(scopes));
    }

    Set<Scope> getScopes() {
        return scopes;
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<Scope>();

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
