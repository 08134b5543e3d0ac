package com.zallavo.knightmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Owns the Play Games client of a BaseGameActivity and tells the activity whether sign-in
 * succeeded.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/** The request code of a sign-in resolution; AppActivity starts its resolutions with it too. */
	static final int RC_RESOLVE = 9001;

	private final BaseGameActivity mActivity;
	private final GoogleApiClient mGoogleApiClient;

	public GameHelper(BaseGameActivity activity) {
		mActivity = activity;
		// Both connection callbacks are this helper, so connect outcomes reach the activity only
		// through the methods below.
		mGoogleApiClient = new GoogleApiClient.Builder(activity, this, this).addApi(Games.API).build();
	}

	public GoogleApiClient getApiClient() { return mGoogleApiClient; }

	public void onStart() { mGoogleApiClient.connect(); }

	public void onStop() { mGoogleApiClient.disconnect(); }

	public void beginUserInitiatedSignIn() { mGoogleApiClient.connect(); }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a sign-in resolution that ended with RESULT_OK reconnects. A cancelled one stays
		// signed out, and other request codes are ignored.
		if (requestCode == RC_RESOLVE && resultCode == Activity.RESULT_OK) mGoogleApiClient.connect();
	}

	@Override public void onConnected(Bundle connectionHint) { mActivity.onSignInSucceeded(); }

	/**
	 * A suspension is not passed on to the activity.
	 */
	@Override public void onConnectionSuspended(int cause) {}

	@Override public void onConnectionFailed(ConnectionResult result) { mActivity.onSignInFailed(); }
}
