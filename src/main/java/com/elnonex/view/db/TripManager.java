/*
 * Queues finished trips and uploads them on one background thread. add appends a trip and starts a
 * pass. Each pass posts every queued trip and removes those the server accepted, so rejected or
 * failed trips wait for the next pass, which checkProcessingTrips can start at any time.
 */
package com.elnonex.view.db;

import com.elnonex.client.RideMarksService;
import com.elnonex.commonlib.appmanagement.Conf;
import com.elnonex.commonlib.utils.L;
import com.elnonex.view.activities.UIlib;
import com.elnonex.view.models.Trip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.RestAdapter;

public class TripManager {
	private static final TripManager instance = new TripManager();
	/**
	 * Copy-on-write, so a pass iterates a snapshot while add appends or the pass itself removes
	 * trips.
	 */
	private final List<Trip> processingTrips = new CopyOnWriteArrayList<Trip>();
	/**
	 * A single thread runs passes one after another, so two passes never upload at once.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	public static TripManager get() {
		return instance;
	}

	public void add(Trip trip) {
		processingTrips.add(trip);
		checkProcessingTrips();
	}

	public void checkProcessingTrips() {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				RideMarksService service = new RestAdapter.Builder().setEndpoint(Conf.restEndpoint).build().create(RideMarksService.class);
				for (Trip trip : processingTrips) {
					try {
						if (service.addTrip(UIlib.getCallback().getApplicationNumber(), trip).isSuccess()) {
							processingTrips.remove(trip);
						}
					} catch (RuntimeException e) {
						// Retrofit reports network and conversion errors as RuntimeException, and
						// the trip stays queued.
						L.e("Trip " + trip.getId() + " not sent", e);
					}
				}
			}
		});
	}
}
