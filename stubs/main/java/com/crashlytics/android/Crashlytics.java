// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics), which is not served. Non-fatal
// exceptions are logged (android.util.Log) instead of being sent.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal exception", throwable);
    }
}
