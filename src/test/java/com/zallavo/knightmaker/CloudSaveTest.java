/*
 * Robolectric tests of AppActivity's cloud save and load through the saved-games stubs. AsyncTask
 * work is held on a paused executor, so each test decides when background work runs. picker()
 * idles the main looper and takes the picker intent the game started. answer() delivers the
 * player's choice, runs the queued background work, then idles the main looper for what that work
 * posts back.
 */
package com.zallavo.knightmaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
	/**
	 * Tasks queued here run only when runAll is called.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private AppActivity game;
	private SharedPreferences prefs;

	@Before public void start() {
		// Set before the activity is built, so every AsyncTask the game starts is queued on
		// background instead of running by itself.
		ShadowPausedAsyncTask.overrideExecutor(background);
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The preferences that the save copies to the cloud and the load writes back, as the
		// round-trip test checks.
		prefs = game.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
	}

	/** The saved-games picker that the game opened. */
	private Intent picker() {
		// Idled first so work posted to the main looper has opened the picker before it is read.
		shadowOf(getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivityForResult().intent;
	}

	/** The player's answer to the picker; the save or load then runs to its end. */
	private void answer(Intent picker, Intent choice) {
		// A null picker delivers no result; the queued work still runs, which the conflict tests
		// rely on.
		if (picker != null) shadowOf(game).receiveResult(picker, Activity.RESULT_OK, choice);
		background.runAll();
		shadowOf(getMainLooper()).idle();
	}

	@Test public void savedPreferencesLoadBackWithTheirTypes() {
		// The empty string and the colon in a key must come back unchanged, and each of the four
		// types must come back as its own type.
		prefs.edit().putString("name", "").putString("knight", "Ser Anvil").putString("best:time", "1:30").putInt("coins", 5)
				.putFloat("speed", 1.5f).putBoolean("sound", true).commit();
		// Copied before the clear below, so the expectation keeps the values as they were saved.
		Map<String, ?> saved = new HashMap<>(prefs.getAll());
		AppActivity.CloudSave();
		Intent savePicker = picker();
		// The save picker offers a new save; the load picker below does not.
		assertTrue(savePicker.getBooleanExtra("allowAddButton", false));
		answer(savePicker, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true));

		// The load must turn coins 99 back into the saved 5 and restore every cleared key.
		prefs.edit().clear().putInt("coins", 99).commit();
		AppActivity.CloudLoad();
		Intent loadPicker = picker();
		assertFalse(loadPicker.getBooleanExtra("allowAddButton", true));
		// The stub picker lists saves newest first, so index 0 is the save just made.
		SnapshotMetadata newest = loadPicker.<SnapshotMetadata>getParcelableArrayListExtra("snapshots").get(0);
		assertNotNull(newest.getCoverImage());
		assertTrue(newest.getDescription().startsWith("Modified data at: "));
		// Cleared so the CloudEND check below sees only logs from this load.
		ShadowLog.clear();
		answer(loadPicker, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, newest));
		assertEquals(saved, prefs.getAll());
		assertTrue(ShadowLog.getLogsForTag("Cloud").stream().anyMatch(log -> log.msg.equals("CloudEND")));
	}

	@Test public void loadingASaveThatIsGoneChangesNothing() {
		prefs.edit().putInt("coins", 42).commit();
		AppActivity.CloudLoad();
		// No save was committed under this name, so the stub's open gives
		// STATUS_SNAPSHOT_NOT_FOUND and the preferences must stay as they were.
		answer(picker(), new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("gone", 1)));
		assertEquals("Error: Snapshot not found", ShadowToast.getTextOfLatestToast());
		assertEquals(42, prefs.getInt("coins", 0));
	}

	@Test public void aSaveThatMeetsAConflictResolvesItAndSaves() {
		SnapshotMetadata knight = new SnapshotMetadata("knight", 0);
		// A first commit of "knight": its base is null and nothing is stored under the name yet,
		// so the stub stores it and does not keep it as a conflict.
		Games.Snapshots.commitAndClose(null, new Snapshot(knight, new byte[0]), new SnapshotMetadataChange.Builder().build());
		game.saveFromSnapshot(knight);
		game.saveFromSnapshot(knight);
		answer(null, null);
		game.saveFromSnapshot(knight);
		answer(null, null);
		// The stub's open gives STATUS_OK only where no conflict is stored for the name. Its
		// callback runs at once, so this assertion runs before the test ends.
		Games.Snapshots.open(null, knight).setResultCallback(open -> assertEquals(GamesStatusCodes.STATUS_OK, open.getStatus().getStatusCode()));
	}

	/** Conflicts are resolved where the program resolves them, in a save's or load's background work. */
	@Test public void conflictsResolveToTheNewerSideAndGiveUpOnTheThirdTry() throws Exception {
		Snapshot older = new Snapshot(new SnapshotMetadata("conflicted", 1), new byte[0]);
		Snapshot newer = new Snapshot(new SnapshotMetadata("conflicted", 2), new byte[0]);
		// Either argument order must give the side with the larger timestamp, 2 over 1.
		assertSame(newer, resolve(conflict(older, newer), 0));
		assertSame(newer, resolve(conflict(newer, older), 0));
		// With retryCount 2 the processing gives up, returns null and shows the toast checked
		// below.
		assertNull(resolve(conflict(older, newer), 2));
		assertEquals("Could not resolve snapshot conflicts", ShadowToast.getTextOfLatestToast());
	}

	private Snapshot resolve(OpenSnapshotResult result, int retryCount) throws Exception {
		// Submitted to background so it runs off the main looper thread; answer runs it along with
		// what it posts back, and get then returns its result.
		Future<Snapshot> resolved = background.submit(() -> game.processSnapshotOpenResult(result, retryCount));
		answer(null, null);
		return resolved.get();
	}

	/**
	 * A result that reports a conflict between snapshot and conflicting under the conflict id
	 * "conflict".
	 */
	private static OpenSnapshotResult conflict(Snapshot snapshot, Snapshot conflicting) {
		return new OpenSnapshotResult() {
			@Override public Status getStatus() { return new Status(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT); }

			@Override public Snapshot getSnapshot() { return snapshot; }

			@Override public Snapshot getConflictingSnapshot() { return conflicting; }

			@Override public String getConflictId() { return "conflict"; }
		};
	}
}
