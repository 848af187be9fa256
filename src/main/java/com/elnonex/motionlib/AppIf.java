/*
 * Static holder of the one registered AppCallback; it is null until register is called.
 */
package com.elnonex.motionlib;

public class AppIf {
	private static AppCallback callback;

	public static void register(AppCallback appCallback) {
		callback = appCallback;
	}

	public static AppCallback getCallback() {
		return callback;
	}
}
