// Stand-in for Play Games' PendingResult: the stand-in's calls complete at once, so the result is
// already there. As in the service, await() may not block the UI thread.
package com.google.android.gms.common.api;

import android.os.Looper;

public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) { this.result = result; }

	public R await() {
		if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("await must not be called on the UI thread");
		return result;
	}

	/**
	 * Calls back at once, same thread.
	 */
	public void setResultCallback(ResultCallback<R> callback) { callback.onResult(result); }
}
