package com.zallavo.knightmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Helpers for Play Games sign-in failures.
 */
public class BaseGameUtils {
	/**
	 * Starts the failure's resolution for requestCode and returns true where it has one; else
	 * shows fallbackErrorMessage in a dialog and returns false.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// The resolution is gone; connecting again gives a fresh result.
				client.connect();
				// No dialog here: the new connect attempt reports its own outcome.
				return false;
			}
		}
		// The OK button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage)
				.setNeutralButton(android.R.string.ok, null).show();
		return false;
	}
}
