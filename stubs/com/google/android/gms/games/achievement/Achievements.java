// Stand-in for Play Games' achievements (a game's server, not rebuilt here): keeps the ids that the
// local player unlocked.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;

public class Achievements {
	private final LinkedHashSet<String> unlocked = new LinkedHashSet<>();

	public synchronized void unlock(GoogleApiClient client, String id) { unlocked.add(id); }

	/** The achievements screen; its extra "unlocked" lists the unlocked ids. */
	public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtra("unlocked", unlocked.toArray(new String[0]));
	}
}
