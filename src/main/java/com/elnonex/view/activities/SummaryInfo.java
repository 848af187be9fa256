/*
 * Holds one trip shown as a summary; the trip may be null.
 */
package com.elnonex.view.activities;

import com.elnonex.view.models.Trip;

public class SummaryInfo {
	private Trip trip;

	public void setTrip(Trip trip) {
		this.trip = trip;
	}

	public Trip getTrip() {
		return trip;
	}
}
