/*
 * Appends log lines to a file in the app's external files directory, but only while config has
 * enabled it.
 */
package com.elnonex.commonlib.utils;

import android.util.Log;

import com.elnonex.commonlib.appmanagement.Conf;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogSender {
	public static final String FILE_NAME = "elnonex.log";
	private static boolean enabled;

	public static void config(boolean on) {
		enabled = on;
	}

	/**
	 * Opens, writes and closes the file in append mode for each line. It is synchronized so that
	 * concurrent lines do not interleave, and a failed write is only reported to logcat.
	 */
	static synchronized void append(String line) {
		if (!enabled) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(new File(Conf.getContext().getExternalFilesDir(null), FILE_NAME), true);
			writer.write(line + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e("FileLogSender", "log file not written", e);
		}
	}
}
