// Stand-in for Google Play Games saved games (com.google.android.gms.games.SnapshotsClient), which is
// not served. The signed-in account's saved games are kept for real in a small local store: one file
// per saved game under the app's files dir (gms_snapshots/<account id>/<name>); its last-modified time
// is the snapshot's timestamp. One store on one device has no conflicts, so open never reports one.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SnapshotsClient {

    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    /** Games status codes the real client gives for these failures. */
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    private static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;

    private static final String TAG = "Snapshots";
    private static final Object LOCK = new Object();

    private final File dir;

    SnapshotsClient(Activity activity, GoogleSignInAccount account) {
        dir = new File(activity.getFilesDir(), "gms_snapshots/" + account.getId());
    }

    /**
     * The file I/O runs on the caller's thread, so the returned task is already complete; the real
     * client works asynchronously. conflictPolicy is not read. fileName is not checked here, while
     * the real client accepts only 1 to 100 characters from a-z, A-Z, 0-9 and -._~, so any name
     * becomes a path under dir.
     */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        TaskCompletionSource<DataOrConflict<Snapshot>> source = new TaskCompletionSource<DataOrConflict<Snapshot>>();
        try {
            synchronized (LOCK) {
                File file = new File(dir, fileName);
                if (!file.exists()) {
                    if (!createIfNotFound) {
                        source.setException(new ApiException(new Status(STATUS_SNAPSHOT_NOT_FOUND, "Snapshot not found: " + fileName)));
                        return source.getTask();
                    }
                    write(file, new byte[0]);
                    Log.d(TAG, "created " + fileName);
                }
                LocalSnapshot snapshot = new LocalSnapshot(file, read(file), file.lastModified());
                source.setResult(new DataOrConflict<Snapshot>(snapshot, null));
            }
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /**
     * metadataChange is not read; the returned timestamp is the file's last-modified time rather
     * than one set by the server.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        TaskCompletionSource<SnapshotMetadata> source = new TaskCompletionSource<SnapshotMetadata>();
        LocalSnapshot local = (LocalSnapshot) snapshot;
        try {
            synchronized (LOCK) {
                if (local.closed) {
                    source.setException(new ApiException(new Status(STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE, "Snapshot already closed")));
                    return source.getTask();
                }
                local.closed = true;
                write(local.file, local.contents.data);
                local.file.setLastModified(System.currentTimeMillis());
                Log.d(TAG, "committed " + local.file.getName() + " (" + local.contents.data.length + " bytes)");
                source.setResult(new LocalMetadata(local.file, local.file.lastModified()));
            }
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        synchronized (LOCK) {
            ((LocalSnapshot) snapshot).closed = true;
        }
        source.setResult(null);
        return source.getTask();
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        TaskCompletionSource<String> source = new TaskCompletionSource<String>();
        synchronized (LOCK) {
            File file = ((LocalMetadata) metadata).file;
            if (file.delete()) {
                Log.d(TAG, "deleted " + file.getName());
                source.setResult(file.getName());
            } else {
                source.setException(new ApiException(new Status(STATUS_SNAPSHOT_NOT_FOUND, "Snapshot not found: " + file.getName())));
            }
        }
        return source.getTask();
    }

    /** There are never conflicts here: the given snapshot is committed and opened again. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        final LocalSnapshot local = (LocalSnapshot) snapshot;
        local.closed = false;
        return commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build())
                .continueWithTask(new Continuation<SnapshotMetadata, Task<DataOrConflict<Snapshot>>>() {
                    @Override
                    public Task<DataOrConflict<Snapshot>> then(Task<SnapshotMetadata> task) throws Exception {
                        task.getResult();
                        return open(local.file.getName(), false, RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);
                    }
                });
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        SnapshotConflict(Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }
    }

    private static final class LocalSnapshot implements Snapshot {
        final File file;
        final LocalContents contents;
        final LocalMetadata metadata;
        boolean closed;

        LocalSnapshot(File file, byte[] data, long lastModified) {
            this.file = file;
            this.contents = new LocalContents(data);
            this.metadata = new LocalMetadata(file, lastModified);
        }

        @Override
        public SnapshotMetadata getMetadata() {
            return metadata;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return contents;
        }
    }

    private static final class LocalContents implements SnapshotContents {
        byte[] data;

        LocalContents(byte[] data) {
            this.data = data;
        }

        @Override
        public boolean writeBytes(byte[] content) {
            data = content.clone();
            return true;
        }

        @Override
        public byte[] readFully() throws IOException {
            return data.clone();
        }
    }

    private static final class LocalMetadata implements SnapshotMetadata {
        final File file;
        final long lastModified;

        LocalMetadata(File file, long lastModified) {
            this.file = file;
            this.lastModified = lastModified;
        }

        @Override
        public String getUniqueName() {
            return file.getName();
        }

        @Override
        public long getLastModifiedTimestamp() {
            return lastModified;
        }
    }
}
