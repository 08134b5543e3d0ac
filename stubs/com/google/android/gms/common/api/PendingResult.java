// Stand-in for Play Games' PendingResult: the stand-in's calls complete at once, so the result is
// already there.
package com.google.android.gms.common.api;

public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) { this.result = result; }

	public R await() { return result; }

	public void setResultCallback(ResultCallback<R> callback) { callback.onResult(result); }
}
