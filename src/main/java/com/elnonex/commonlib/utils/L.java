/*
 * Writes each message to logcat under one tag and passes it to FileLogSender, which drops it
 * unless file logging is on.
 */
package com.elnonex.commonlib.utils;

import android.util.Log;

public class L {
	private static final String TAG = "ElnoNex";

	public static void d(String msg) {
		Log.d(TAG, msg);
		FileLogSender.append(msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
		FileLogSender.append(msg);
	}

	public static void e(Throwable t) {
		e(String.valueOf(t), t);
	}

	public static void e(String msg, Throwable t) {
		Log.e(TAG, msg, t);
		FileLogSender.append(msg + ": " + t);
	}
}
