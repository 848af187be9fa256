/*
 * Turns location fixes into drive start and end events posted through the AppCallback. A drive
 * starts at the first fix of 10 mph or more. It ends once every fix has stayed below 3 mph for
 * three minutes, counted from the first slow fix.
 */
package com.elnonex.motionlib.states;

import android.content.SharedPreferences;
import android.location.Location;

import com.elnonex.commonlib.appmanagement.Conf;
import com.elnonex.commonlib.libif.ClientEvent;
import com.elnonex.motionlib.AppCallback;
import com.elnonex.motionlib.AppIf;

public class StateServer {
	private static boolean detection = true;
	private boolean driving;
	/**
	 * Time of the first fix below 3 mph in the current slow spell, or -1 when there is no such
	 * spell.
	 */
	private long slowSince = -1;

	/**
	 * The mode is static, so all instances share it, and it is reread only when this method is
	 * called.
	 */
	public static void setDetectionMode() {
		detection = Conf.getSettings().getBoolean("autoDetection", true);
	}

	public void onLocation(Location location) {
		if (!detection) {
			return;
		}
		// Example: 4.5 m/s gives about 10.07 mph, which is enough to start a drive.
		double mph = location.getSpeed() * 2.2369363; // from metres per second
		long time = location.getTime();
		AppCallback callback = AppIf.getCallback();
		SharedPreferences settings = Conf.getSettings();
		long lastTripId = settings.getLong("lastTripId", 0);
		if (!driving) {
			if (mph >= 10) {
				driving = true;
				slowSince = -1;
				callback.tripScoreReset(time, location.getBearing(), mph);
				callback.sendUpdate(ClientEvent.TRIP_START, time, location.getBearing(), location.getLatitude(), location.getLongitude(), lastTripId);
			}
		} else if (mph >= 3) {
			slowSince = -1;
		} else if (slowSince < 0) {
			slowSince = time;
		} else if (time - slowSince >= 3 * 60 * 1000) {
			driving = false;
			// The counter is saved before TRIP_END is posted, and the finished trip carries the
			// incremented id, so the first drive gets id 1.
			settings.edit().putLong("lastTripId", lastTripId + 1).commit();
			callback.sendUpdate(ClientEvent.TRIP_END, time, location.getBearing(), location.getLatitude(), location.getLongitude(), lastTripId + 1);
		}
	}
}
