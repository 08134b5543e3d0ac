// Stand-in for Play Games' ConnectionResult (a sign-in service, not rebuilt here): why a connection
// failed, and the resolution that may fix it.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
	private final PendingIntent resolution;

	public ConnectionResult(PendingIntent resolution) { this.resolution = resolution; }

	public boolean hasResolution() { return resolution != null; }

	/**
	 * With no resolution this throws here; Play services does nothing.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}
}
