/*
 * One drive as sent to and read from the REST service: its id, start and end times in
 * milliseconds, and the position where it ended.
 */
package com.elnonex.view.models;

public class Trip {
	private long id;
	private long startTime;
	private long endTime;
	private double latitude;
	private double longitude;

	public Trip(long id, long startTime, long endTime, double latitude, double longitude) {
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public long getId() {
		return id;
	}
}
