// Stand-in for Google Play Games saved games (com.google.android.gms.games.snapshot.SnapshotMetadata),
// which is not served.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
    String getUniqueName();

    long getLastModifiedTimestamp();
}
