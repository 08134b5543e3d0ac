package com.zallavo.knightmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: starts the game, or closes it when AppActivity.exitGame set exiting.
 */
public class MainActivity extends Activity {
	/**
	 * Static, so it lasts only while the process lives.
	 */
	static boolean exiting;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (exiting) {
			// Cleared so that a later launch starts the game again.
			exiting = false;
			// Also finishes the activities below this one in the task that share its affinity.
			finishAffinity();
		} else {
			startActivity(new Intent(this, AppActivity.class));
			finish();
		}
	}
}
