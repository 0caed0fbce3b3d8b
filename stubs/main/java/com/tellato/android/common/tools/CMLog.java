// Stand-in for the maker's common tools (com.tellato.android.common.tools.CMLog), which are not served.
// Logs to android.util.Log.
package com.tellato.android.common.tools;

import android.util.Log;

public class CMLog {

    private CMLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
