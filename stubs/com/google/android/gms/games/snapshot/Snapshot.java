// Stand-in for Play Games' Snapshot: an opened save.
package com.google.android.gms.games.snapshot;

public class Snapshot {
	private final SnapshotMetadata metadata;
	final SnapshotContents contents;
	/** The stored save that this one was opened from, or null for a new one. */
	Snapshot base;

	public Snapshot(SnapshotMetadata metadata, byte[] data) {
		this.metadata = metadata;
		contents = new SnapshotContents(data);
	}

	public SnapshotMetadata getMetadata() { return metadata; }

	public SnapshotContents getSnapshotContents() { return contents; }
}
