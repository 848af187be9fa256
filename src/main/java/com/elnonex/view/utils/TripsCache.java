/*
 * Process-wide cache of trips keyed by id.
 */
package com.elnonex.view.utils;

import com.elnonex.view.models.Trip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class TripsCache {
	private static final TripsCache instance = new TripsCache();
	/**
	 * Reverse order puts the highest id first, so get lists trips by descending id and getLast
	 * returns the trip with the largest id.
	 */
	private final TreeMap<Long, Trip> trips = new TreeMap<Long, Trip>(Collections.<Long>reverseOrder());

	public static TripsCache getInstance() {
		return instance;
	}

	public synchronized void put(List<Trip> page) {
		for (Trip trip : page) {
			// A trip whose id is already cached replaces the old entry.
			trips.put(trip.getId(), trip);
		}
	}

	public synchronized List<Trip> get() {
		// Returns a copy, so callers can iterate it while new pages are added.
		return new ArrayList<Trip>(trips.values());
	}

	public synchronized Trip getLast() {
		return trips.isEmpty() ? null : trips.firstEntry().getValue();
	}
}
