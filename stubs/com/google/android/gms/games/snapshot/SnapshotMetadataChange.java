// Stand-in for Play Games' SnapshotMetadataChange: what a commit sets in a save's metadata.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
	final String description;
	final Bitmap coverImage;

	private SnapshotMetadataChange(String description, Bitmap coverImage) {
		this.description = description;
		this.coverImage = coverImage;
	}

	public static class Builder {
		private String description;
		private Bitmap coverImage;

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setCoverImage(Bitmap coverImage) {
			this.coverImage = coverImage;
			return this;
		}

		public SnapshotMetadataChange build() { return new SnapshotMetadataChange(description, coverImage); }
	}
}
