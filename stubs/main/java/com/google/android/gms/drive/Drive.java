// Stand-in for Google Drive in Play services (com.google.android.gms.drive.Drive), which is not served.
// Only the app-folder scope that the sign-in options ask for.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }
}
