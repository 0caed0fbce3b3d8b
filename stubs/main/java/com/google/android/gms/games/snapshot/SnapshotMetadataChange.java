// Stand-in for Google Play Games saved games
// (com.google.android.gms.games.snapshot.SnapshotMetadataChange), which is not served. The game sets
// no description, cover image or played time, so a change carries nothing.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    private SnapshotMetadataChange() {
    }

    public static final class Builder {
        public Builder() {
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
