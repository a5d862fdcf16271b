// Stand-in for Play Games' SnapshotsClient (Play services is not on these machines).
// Saved games live in a static map by name; open hands out a copy (signed-in players only),
// commitAndClose stores it once, discardAndClose closes it unsaved. No conflicts are ever produced.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Unlike Play Games, saved games live only in process memory, and open never reports a conflict,
 * whatever conflict policy is passed.
 */
public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private static final int SNAPSHOT_NOT_FOUND = 26570;

    private static final Map<String, Saved> saved = new HashMap<>();
    private static final Set<Snapshot> closed = Collections.newSetFromMap(new WeakHashMap<>());
    private static long lastTimestamp;

    private static final class Saved {
        byte[] bytes = new byte[0];
        String description;
        long lastModified;
    }

    SnapshotsClient() {
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (GoogleSignIn.getLastSignedInAccount(null) == null) {
            return Tasks.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
        }
        Saved entry = saved.get(name);
        if (entry == null) {
            if (!createIfNotFound) {
                return Tasks.forException(new ApiException(SNAPSHOT_NOT_FOUND, "Snapshot not found: " + name));
            }
            entry = new Saved();
            entry.lastModified = nextTimestamp();
            saved.put(name, entry);
        }
        Snapshot snapshot = new Snapshot(new SnapshotMetadata(name, entry.lastModified, entry.description),
                new SnapshotContents(entry.bytes));
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot s, SnapshotMetadataChange change) {
        if (closed.contains(s)) {
            return Tasks.forException(new IllegalStateException("Snapshot already closed"));
        }
        byte[] bytes;
        try {
            bytes = s.getSnapshotContents().readFully();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        String name = s.getMetadata().getUniqueName();
        Saved entry = saved.computeIfAbsent(name, n -> new Saved());
        entry.bytes = bytes;
        if (change != null && change.getDescription() != null) {
            entry.description = change.getDescription();
        }
        entry.lastModified = nextTimestamp();
        closed.add(s);
        return Tasks.forResult(new SnapshotMetadata(name, entry.lastModified, entry.description));
    }

    public Task<Void> discardAndClose(Snapshot s) {
        closed.add(s);
        return Tasks.forResult(null);
    }

    /**
     * Returns the given snapshot as is, storing nothing and never reading conflictId; Play Games
     * instead resolves the conflict with that snapshot's data.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot s) {
        return Tasks.forResult(new DataOrConflict<>(s, null));
    }

    /**
     * Builds an Intent with a stub action and the arguments as extras; Play Games returns an
     * Intent for its own saved-game picker screen.
     */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAdd, boolean allowDelete, int max) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT");
        intent.putExtra("title", title);
        intent.putExtra("allowAdd", allowAdd);
        intent.putExtra("allowDelete", allowDelete);
        intent.putExtra("maxSnapshots", max);
        return Tasks.forResult(intent);
    }

    // Strictly increasing, so every commit moves lastModified forward.
    private static long nextTimestamp() {
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        return lastTimestamp;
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
}
