// Stand-in for Google Play Games saved games (com.google.android.gms.games.snapshot.Snapshot), which is
// not served. An open saved game: its contents and metadata.
package com.google.android.gms.games.snapshot;

public interface Snapshot {
    SnapshotMetadata getMetadata();

    SnapshotContents getSnapshotContents();
}
