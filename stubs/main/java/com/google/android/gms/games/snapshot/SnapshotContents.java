// Stand-in for Google Play Games saved games (com.google.android.gms.games.snapshot.SnapshotContents),
// which is not served. The bytes of an open saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public interface SnapshotContents {
    boolean writeBytes(byte[] content);

    byte[] readFully() throws IOException;
}
