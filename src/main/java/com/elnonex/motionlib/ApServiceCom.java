/*
 * Starts and stops the drive-detection service by explicit intent.
 */
package com.elnonex.motionlib;

import android.content.Context;
import android.content.Intent;

import com.elnonex.motionlib.serviceMotion.ServiceMotion;

public class ApServiceCom {
	public static final int NO_BINDING = 0;
	public static final String LAUNCH_ACTIVITY = "launchActivity";

	public static void startService(Context context, int binding, Class launchActivity) {
		// The activity class travels as a serializable extra, which ServiceMotion.onStartCommand
		// reads back to learn which screen to open.
		context.startService(new Intent(context, ServiceMotion.class).putExtra(LAUNCH_ACTIVITY, launchActivity));
	}

	public static void stopService(Context context, int binding) {
		context.stopService(new Intent(context, ServiceMotion.class));
	}
}
