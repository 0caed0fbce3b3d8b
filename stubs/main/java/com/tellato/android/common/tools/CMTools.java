// Stand-in for the maker's common tools (com.tellato.android.common.tools.CMTools), which are not
// served. No device is one of the maker's test devices; contacting support opens a mail to be written
// (ACTION_SENDTO mailto:) with the app and version in its subject and the device in its text.
package com.tellato.android.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class CMTools {

    private CMTools() {
    }

    public static boolean isCMTestDevice(Context context) {
        return false;
    }

    public static void contactSupport(Context context, String version) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + version);
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + "), " + context.getPackageName() + " " + version);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
