// Stand-in for Play Games' Status: the status code of a call.
package com.google.android.gms.common.api;

public class Status {
	private final int statusCode;

	public Status(int statusCode) { this.statusCode = statusCode; }

	public int getStatusCode() { return statusCode; }
}
