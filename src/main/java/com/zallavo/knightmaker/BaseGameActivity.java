/*
 * Base activity for the engine that owns one GameHelper and passes it the lifecycle and activity
 * results. GameHelper calls back onSignInSucceeded when its client connects and onSignInFailed
 * when a connection fails, so subclasses only answer those two.
 */
package com.zallavo.knightmaker;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity with a Play Games GameHelper: connects on start, disconnects on stop.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {
	private GameHelper mHelper;

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	public GameHelper getGameHelper() { return mHelper; }

	@Override protected void onCreate(Bundle savedInstanceState) {
		mHelper = new GameHelper(this);
		super.onCreate(savedInstanceState);
	}

	@Override protected void onStart() {
		super.onStart();
		mHelper.onStart();
	}

	@Override protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper connects again only for GameHelper.RC_RESOLVE with RESULT_OK; any other
		// result is ignored here.
		mHelper.onActivityResult(requestCode, resultCode, data);
	}
}
