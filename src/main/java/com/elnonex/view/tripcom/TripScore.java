package com.elnonex.view.tripcom;

public class TripScore {
	private static long startTime;

	public static void init() {
		startTime = 0;
	}

	public static void reset(long oricTime, double bearing, double speedMph) {
		startTime = oricTime;
	}

	public static long getStartTime() {
		return startTime;
	}
}
