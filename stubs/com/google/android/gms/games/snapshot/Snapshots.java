// Stand-in for Play Games' saved games (a game's server, not rebuilt here): keeps each committed
// save in memory by its unique name. A commit from a save opened before the last commit is kept
// as a conflict with the stored save until it is resolved.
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
	private final HashMap<String, Snapshot> conflicts = new HashMap<>();

	/**
	 * The saved-games picker. Its extras: "title", "allowAddButton" (whether "new" is offered) and
	 * "snapshots", the metadata of at most maxSnapshots saves, newest first.
	 */
	public synchronized Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
			boolean allowDelete, int maxSnapshots) {
		// allowDelete is ignored here; the real picker offers deletion when it is true.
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
		if (conflicts.containsKey(fileName)) return result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, opened(save), conflicts.get(fileName), fileName);
		if (save != null) return result(GamesStatusCodes.STATUS_OK, opened(save), null, null);
		if (createIfNotFound) return result(GamesStatusCodes.STATUS_OK, new Snapshot(new SnapshotMetadata(fileName, 0), new byte[0]), null, null);
		return result(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null);
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata) {
		return open(client, metadata.getUniqueName(), false);
	}

	/**
	 * Stores the snapshot's contents under its name, with the change and the time of the commit, or
	 * as a conflict where the save was committed since this snapshot was opened.
	 */
	public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		// Returns nothing here; the real call returns a pending commit result.
		String name = snapshot.getMetadata().getUniqueName();
		if (snapshot.base != saves.get(name)) {
			conflicts.put(name, new Snapshot(snapshot.getMetadata(), snapshot.contents.data));
			return;
		}
		SnapshotMetadata metadata = new SnapshotMetadata(name, System.currentTimeMillis());
		metadata.description = change.description;
		metadata.coverImage = change.coverImage;
		saves.put(name, new Snapshot(metadata, snapshot.contents.data));
	}

	/** Closes an opened snapshot without saving it; nothing stays open in this stand-in. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {}

	/** Stores the chosen side of a conflict as the save; the snapshot stays open on it. */
	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		conflicts.remove(conflictId);
		snapshot.base = new Snapshot(snapshot.getMetadata(), snapshot.contents.data);
		saves.put(snapshot.getMetadata().getUniqueName(), snapshot.base);
		// Always reports OK here; the real call can report a further conflict.
		return result(GamesStatusCodes.STATUS_OK, snapshot, null, null);
	}

	private static Snapshot opened(Snapshot save) {
		Snapshot snapshot = new Snapshot(save.getMetadata(), save.contents.data);
		snapshot.base = save;
		return snapshot;
	}

	private static PendingResult<OpenSnapshotResult> result(int statusCode, Snapshot snapshot, Snapshot conflicting, String conflictId) {
		Status status = new Status(statusCode);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
			@Override public Status getStatus() { return status; }

			@Override public Snapshot getSnapshot() { return snapshot; }

			@Override public Snapshot getConflictingSnapshot() { return conflicting; }

			@Override public String getConflictId() { return conflictId; }
		});
	}
}
