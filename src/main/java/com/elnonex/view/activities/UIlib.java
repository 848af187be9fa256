/*
 * Static holder of the one MainCallback that screens use; it is null until register runs.
 */
package com.elnonex.view.activities;

public class UIlib {
	private static MainCallback callback;

	public static void register(MainCallback mainCallback) {
		callback = mainCallback;
	}

	public static MainCallback getCallback() {
		return callback;
	}
}
