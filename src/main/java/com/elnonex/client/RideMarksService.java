/*
 * Retrofit declarations of the REST calls: a paged trip list, a parking-spot search around a
 * point, and the upload of one finished trip. Each method returns a CallResponse directly rather
 * than taking a callback, so each call blocks the calling thread until the reply arrives.
 */
package com.elnonex.client;

import com.elnonex.view.models.CallResponse;
import com.elnonex.view.models.ParkingSpot;
import com.elnonex.view.models.Trip;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RideMarksService {
	@GET("/trips")
	CallResponse<List<Trip>> getTrips(@Query("clientId") Long clientId, @Query("page") Integer page, @Query("quantity") Integer quantity);

	@GET("/parkingSpots")
	CallResponse<List<ParkingSpot>> getParkingSpots(@Query("clientId") Long clientId, @Query("latitude") Double latitude,
			@Query("longitude") Double longitude, @Query("gridSize") Double gridSize, @Query("limit") Integer limit);

	@POST("/trips")
	CallResponse<Trip> addTrip(@Query("clientId") Long clientId, @Body Trip trip);
}
