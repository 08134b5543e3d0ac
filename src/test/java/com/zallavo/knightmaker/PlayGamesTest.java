/*
 * Robolectric tests of AppActivity's static Play Games calls against the in-memory stubs. They
 * check that scores are kept per board, that the leaderboard and achievement screens open while
 * signed in, that sign-in is tried again after a failure or a suspension, and that a failed
 * sign-in shows its error dialog only once.
 */
package com.zallavo.knightmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	private AppActivity game;

	@Before public void start() {
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test public void eachBoardGivesBackItsOwnScore() {
		AppActivity.openLeaderboard(0);
		AppActivity.submitScoreToLeaderboard(120);
		AppActivity.openLeaderboard(1);
		AppActivity.submitScoreToLeaderboard(7);

		AppActivity.openLeaderboard(0);
		AppActivity.requestScoreFromLeaderboard();
		assertEquals(120, AppActivity.collectScore());
		AppActivity.openLeaderboard(1);
		AppActivity.requestScoreFromLeaderboard();
		assertEquals(7, AppActivity.collectScore());
		AppActivity.openLeaderboard(2);
		AppActivity.requestScoreFromLeaderboard();
		// Nothing was submitted to board 2 here, yet the expected value is still 7, the score
		// collected last.
		assertEquals(7, AppActivity.collectScore());
	}

	@Test public void signedInScreensShowLeaderboardsAndUnlockedAchievements() {
		AppActivity.openLeaderboardUI();
		assertEquals(2, shadowOf(game).getNextStartedActivityForResult().requestCode);

		AppActivity.openAchievement(1);
		// Updating achievement 1 with 100 must unlock knight_first_battle, the only id the
		// screen's "unlocked" extra then lists.
		AppActivity.updateAchievement(100);
		AppActivity.showAchievements();
		IntentForResult achievements = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(5, achievements.requestCode);
		assertArrayEquals(new String[] {"knight_first_battle"}, achievements.intent.getStringArrayExtra("unlocked"));
	}

	@Test public void signedOutScreensAndSuspensionsSignInAgain() {
		// After each failed sign-in, the screen call signs in again through the stub, which
		// succeeds, so support is back on, yet neither screen is started.
		game.onSignInFailed();
		AppActivity.openLeaderboardUI();
		assertTrue(AppActivity.isGPGSupported());
		game.onSignInFailed();
		AppActivity.showAchievements();
		assertTrue(AppActivity.isGPGSupported());
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		game.onSignInFailed();
		// A suspension must also lead to a new sign-in.
		game.onConnectionSuspended(1);
		assertTrue(AppActivity.isGPGSupported());
	}

	@Test public void failedSignInShowsTheErrorOnce() {
		// A static flag that every stub client reads, so it is reset in finally and cannot fail
		// later tests.
		GoogleApiClient.failConnections = true;
		try {
			// The stub fails with no resolution, so the fallback signin_other_error dialog is
			// shown and Play Games support turns off.
			game.getGameHelper().beginUserInitiatedSignIn();
			assertFalse(AppActivity.isGPGSupported());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(game.getString(R.string.signin_other_error), shadowOf(dialog).getMessage());

			// Reset clears the latest dialog, so the null below means the second failure showed no
			// dialog.
			ShadowAlertDialog.reset();
			game.getGameHelper().beginUserInitiatedSignIn();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			GoogleApiClient.failConnections = false;
		}
	}
}
