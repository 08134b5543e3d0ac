// Stand-in for an outside SDK's lifecycle hooks, which are not part of this project: they do nothing.
package com.google.littleDog;

import android.app.Activity;

public class LittleDog {
	public static void onCreate(Activity activity) {}

	public static void onResume(Activity activity) {}

	public static void onPause(Activity activity) {}
}
