// Stand-in for Play Games' SnapshotContents (Play services is not on these machines).
// An in-memory byte buffer: writeBytes replaces it, readFully returns a copy.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] bytes;

    public SnapshotContents(byte[] initial) {
        bytes = initial == null ? new byte[0] : initial.clone();
    }

    public boolean writeBytes(byte[] content) {
        if (content == null) {
            return false;
        }
        bytes = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }
}
