// Stand-in for Play Games' leaderboards (a game's server, not rebuilt here): keeps the local
// player's best score on each board.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;

public class Leaderboards {
	public interface LoadPlayerScoreResult {
		Status getStatus();

		LeaderboardScore getScore();
	}

	private final HashMap<String, Long> scores = new HashMap<>();

	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		// Keeps the larger score; real boards may rank lower first.
		scores.merge(leaderboardId, score, Math::max);
	}

	/** Gives STATUS_NETWORK_ERROR_NO_DATA where the player has no score on the board. */
	public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		// Ignores span and collection.
		Long score = scores.get(leaderboardId);
		Status status = new Status(score == null ? GamesStatusCodes.STATUS_NETWORK_ERROR_NO_DATA : GamesStatusCodes.STATUS_OK);
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			@Override public Status getStatus() { return status; }

			@Override public LeaderboardScore getScore() { return score == null ? null : new LeaderboardScore(score); }
		});
	}

	/** The leaderboards screen; its extra "scores" maps each board to the player's score. */
	public synchronized Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").putExtra("scores", new HashMap<>(scores));
	}
}
