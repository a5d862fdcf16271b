// Stand-in for Play Games' SnapshotMetadataChange (Play services is not on these machines).
// Carries the new description (null = unchanged); the cover image is accepted and not kept.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    private final String description;

    private SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static final class Builder {
        private String description;

        public Builder() {
        }

        public Builder setCoverImage(Bitmap b) {
            return this;
        }

        public Builder setDescription(String d) {
            description = d;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
