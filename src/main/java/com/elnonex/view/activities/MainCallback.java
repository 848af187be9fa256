/*
 * Defines the calls that screens make into the hosting layer, which they reach through UIlib. It
 * covers REST queries for trips, parking spots and the summary, detection and service control,
 * sign-up state, screen launching, and URL fetching as bytes or text.
 */
package com.elnonex.view.activities;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.preference.Preference;

import com.elnonex.view.models.ParkingSpot;
import com.elnonex.view.models.Trip;
import com.path.android.jobqueue.JobManager;

import java.util.List;

public interface MainCallback {
	SummaryInfo getSummaryInfo();

	Long getApplicationNumber();

	List<Trip> getTrips(Long startId, Integer pageId, Integer quantity);

	Location getCurrentLocation();

	List<ParkingSpot> getParkingSpots(Long clientId, Double latitude, Double longitude, Double gridSize, Integer limit);

	/**
	 * SenseUsageSettings calls this whenever the autoDetection preference changes.
	 */
	void updateDetectionMode();

	void setDetectionMode();

	void setAcra(boolean testAcra);

	/**
	 * Receives the settings screen's pin entry so that its summary can be filled in.
	 */
	void checkPin(Preference pref);

	void startAlternateActivity(Activity activity);

	Context getApplicationContext();

	String getLogLevel();

	void init(Activity activity);

	void checkOrigApp(Activity activity);

	void startService(Context activityContext);

	void stopService(Context activityContext);

	void launchSignupMsg(int msg);

	String getPhoneNumber();

	String getUniqueId();

	void setSignupStarted(String appNumber);

	void setSignupConfirmed();

	boolean isSignupStarted();

	boolean isSignupConfirmed();

	byte[] fetchUrl(String url);

	String fetchUrlAsString(String url);

	JobManager getJobManager();
}
