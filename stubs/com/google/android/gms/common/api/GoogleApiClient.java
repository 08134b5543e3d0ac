// Stand-in for Play Games' client (a sign-in service, not rebuilt here): connect() signs the local
// player in at once and tells every registered ConnectionCallbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	/** Set by tests only: connections then fail, with a ConnectionResult that has no resolution. */
	public static boolean failConnections;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

	public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { connectionCallbacks.add(callbacks); }

	public void registerConnectionFailedListener(OnConnectionFailedListener listener) { failedListeners.add(listener); }

	/**
	 * Calls back before returning; the real client answers later.
	 */
	public void connect() {
		if (failConnections) {
			ConnectionResult result = new ConnectionResult(null);
			for (OnConnectionFailedListener listener : failedListeners) listener.onConnectionFailed(result);
		} else {
			for (ConnectionCallbacks callbacks : connectionCallbacks) callbacks.onConnected(null);
		}
	}

	/** The stand-in holds no connection to release. */
	public void disconnect() {}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			client.registerConnectionCallbacks(callbacks);
			client.registerConnectionFailedListener(listener);
		}

		public Builder addApi(Api api) { return this; }

		public GoogleApiClient build() { return client; }
	}
}
