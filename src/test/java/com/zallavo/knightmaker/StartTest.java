/*
 * Robolectric tests of starting and leaving the game. The launcher MainActivity hands off to
 * AppActivity, which shows the engine's view, signs in and keeps immersive full screen. exitGame
 * goes back through MainActivity, whose static exiting flag closes the app once and is then
 * cleared. NoGPGAppActivity also shows the engine's view.
 */
package com.zallavo.knightmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The flags that must stay set; the tests mask the decor's visibility with them so other bits
	 * don't matter.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private static String startedBy(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static boolean showsEngineView(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView;
	}

	@Test public void launcherStartsTheGameFullScreenAndSignedIn() {
		AppActivity.gpgAvailable = false;
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only peeked, so startedBy below can still take it and the same intent then starts the
		// game.
		Intent started = shadowOf(launcher).peekNextStartedActivity();
		assertEquals(AppActivity.class.getName(), startedBy(launcher));

		AppActivity game = Robolectric.buildActivity(AppActivity.class, started).setup().get();
		assertTrue(showsEngineView(game));
		assertTrue(AppActivity.isGPGSupported());
		View decor = game.getWindow().getDecorView();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
		// With the flags cleared, regaining focus must set them again.
		decor.setSystemUiVisibility(0);
		game.onWindowFocusChanged(true);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
	}

	@Test public void exitClosesTheGameAndALaterLaunchStartsItAgain() {
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		AppActivity.exitGame();
		Intent exit = shadowOf(game).peekNextStartedActivity();
		assertEquals(MainActivity.class.getName(), startedBy(game));

		// exit was started by exitGame, which sets MainActivity.exiting, so this launcher finishes
		// at once and starts nothing.
		MainActivity closing = Robolectric.buildActivity(MainActivity.class, exit).create().get();
		assertTrue(closing.isFinishing());
		assertNull(shadowOf(closing).getNextStartedActivity());
		// That launch cleared exiting, so a fresh launcher starts AppActivity again.
		assertEquals(AppActivity.class.getName(), startedBy(Robolectric.buildActivity(MainActivity.class).create().get()));
	}

	@Test public void variantStartsTheGameWithoutPlayGames() {
		assertTrue(showsEngineView(Robolectric.buildActivity(NoGPGAppActivity.class).setup().get()));
	}
}
