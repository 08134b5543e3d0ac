// Stand-in for Play Games' saved games (a game's server, not rebuilt here): keeps each committed
// save in memory by its unique name.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;

public class Snapshots {
	public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
	public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

	public interface OpenSnapshotResult {
		Status getStatus();

		Snapshot getSnapshot();

		Snapshot getConflictingSnapshot();

		String getConflictId();
	}

	private final HashMap<String, Snapshot> saves = new HashMap<>();

	/**
	 * The saved-games picker. Its extras: "title", "allowAddButton" (whether "new" is offered) and
	 * "snapshots", the metadata of at most maxSnapshots saves, newest first.
	 */
	public synchronized Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
			boolean allowDelete, int maxSnapshots) {
		ArrayList<SnapshotMetadata> shown = new ArrayList<>();
		for (Snapshot save : saves.values()) shown.add(save.getMetadata());
		shown.sort((a, b) -> Long.compare(b.getLastModifiedTimestamp(), a.getLastModifiedTimestamp()));
		return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("title", title)
				.putExtra("allowAddButton", allowAddButton)
				.putParcelableArrayListExtra("snapshots", new ArrayList<>(shown.subList(0, Math.min(maxSnapshots, shown.size()))));
	}

	/** Opens a copy of the save named fileName, or a new empty one where none is and createIfNotFound. */
	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
		Snapshot save = saves.get(fileName);
		if (save != null) return result(GamesStatusCodes.STATUS_OK, new Snapshot(save.getMetadata(), save.contents.data));
		if (createIfNotFound) return result(GamesStatusCodes.STATUS_OK, new Snapshot(new SnapshotMetadata(fileName, 0), new byte[0]));
		return result(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null);
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata) {
		return open(client, metadata.getUniqueName(), false);
	}

	/** Stores the snapshot's contents under its name, with the change and the time of the commit. */
	public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata().getUniqueName(), System.currentTimeMillis());
		metadata.description = change.description;
		metadata.coverImage = change.coverImage;
		saves.put(metadata.getUniqueName(), new Snapshot(metadata, snapshot.contents.data));
	}

	/** Stores the chosen side of a conflict as the save. */
	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		saves.put(snapshot.getMetadata().getUniqueName(), new Snapshot(snapshot.getMetadata(), snapshot.contents.data));
		return result(GamesStatusCodes.STATUS_OK, snapshot);
	}

	private static PendingResult<OpenSnapshotResult> result(int statusCode, Snapshot snapshot) {
		Status status = new Status(statusCode);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
			@Override public Status getStatus() { return status; }

			@Override public Snapshot getSnapshot() { return snapshot; }

			@Override public Snapshot getConflictingSnapshot() { return null; }

			@Override public String getConflictId() { return null; }
		});
	}
}
