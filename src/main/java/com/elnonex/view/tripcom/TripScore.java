/*
 * Keeps the start time of the current drive; init clears it to 0 and reset sets it.
 */
package com.elnonex.view.tripcom;

public class TripScore {
	private static long startTime;

	public static void init() {
		startTime = 0;
	}

	public static void reset(long time, double bearing, double speedMph) {
		startTime = time;
	}

	public static long getStartTime() {
		return startTime;
	}
}
