/*
 * Implements the view layer's MainCallback. Trip, summary and parking data come from a Retrofit
 * RideMarksService over one shared OkHttp client, and TripsCache serves trips when the network is
 * unavailable. Registration, signup, detection-mode and service control are forwarded to the
 * motion library's static Register, StateServer, ServiceMotion and ApServiceCom. The application
 * number read from Register is normalised to null when empty and converted to Long for REST calls.
 * fetchUrl and fetchUrlAsString reuse the same client and therefore its disk cache.
 */
package com.elnonex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.preference.Preference;
import android.util.Log;

import com.path.android.jobqueue.JobManager;
import com.elnonex.client.RideMarksService;
import com.elnonex.commonlib.appmanagement.ApConfig;
import com.elnonex.commonlib.appmanagement.Conf;
import com.elnonex.commonlib.utils.L;
import com.elnonex.commonlib.utils.LogMsg;
import com.elnonex.motionlib.ApServiceCom;
import com.elnonex.motionlib.senseUsage.Eula;
import com.elnonex.motionlib.senseUsage.ReminderScreen;
import com.elnonex.motionlib.senseUsage.SenseUsage;
import com.elnonex.motionlib.serviceMotion.Config;
import com.elnonex.motionlib.serviceMotion.Register;
import com.elnonex.motionlib.serviceMotion.ServiceMotion;
import com.elnonex.motionlib.states.StateServer;
import com.elnonex.view.activities.MainCallback;
import com.elnonex.view.activities.SummaryInfo;
import com.elnonex.view.models.CallResponse;
import com.elnonex.view.models.ParkingSpot;
import com.elnonex.view.models.Trip;
import com.elnonex.view.utils.Network;
import com.elnonex.view.utils.TripsCache;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class MainCallbackImpl implements MainCallback {
	private static final String TAG = "MainCallbackImpl";
	private Application appContext;
	private RideMarksService service;
	private final OkHttpClient httpClient;

	/**
	 * Conf.restEndpoint is read once here, so changing it later does not redirect this service.
	 */
	public MainCallbackImpl(Application appContext) {
		this.appContext = appContext;
		httpClient = new OkHttpClient();

		// If the 10 MiB cache under cacheDir/HttpCache cannot be created, the error is logged and
		// the client runs without a disk cache.
		try{
			int cacheSize = 10 * 1024 * 1024; // 10 MiB
			File httpCacheDirectory = new File(getApplicationContext().getCacheDir().getAbsolutePath(), "HttpCache");
			Cache cache = new Cache(httpCacheDirectory, cacheSize);
			httpClient.setCache(cache);
		} catch (Exception e){
			L.e(e);
		}

		// Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
		httpClient.setConnectTimeout(15L, TimeUnit.SECONDS);
		OkClient client = new OkClient(httpClient);

		// Create REST adapter which points to the API endpoint and uses OkClient instead of a default HttpClient
		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Conf.restEndpoint).setClient(client).build();

		service = restAdapter.create(RideMarksService.class);
	}

	@Override
	public SummaryInfo getSummaryInfo(){
		Long id = getApplicationNumber();
		Trip trip = null;
		if (Network.isAvailable(getApplicationContext()) && id != null){
			CallResponse<List<Trip>> response = service.getTrips(getApplicationNumber(), 0, 1);
			if (response.isSuccess() && response.getDetails() != null && !response.getDetails().isEmpty()){
				trip = response.getDetails().get(0);
			}
		} else {
			trip = TripsCache.getInstance().getLast();
		}

		if (trip == null){
			return null;
		}

		SummaryInfo summaryInfo = new SummaryInfo();
		summaryInfo.setTrip(trip);
		return summaryInfo;
	}

	/**
	 * Empty strings from Register count as absent, so callers need only a null check.
	 */
	public synchronized String getAppNumber(){
		String id = Register.getAppNumber();
		return id!= null && !id.isEmpty() ? id : null;
	}

	@Override
	public Long getApplicationNumber(){
		String id = getAppNumber();
		if (id != null) {
			return Long.valueOf(id);
		}
		return null;
	}

	@Override
	public List<Trip> getTrips(Long startId, Integer pageId, Integer quantity) {
		List<Trip> tripList;
		if (Network.isAvailable(getApplicationContext())) {
			CallResponse<List<Trip>> response = service.getTrips(startId, pageId, quantity);
			tripList = response.getDetails();
			if (response.isSuccess() && tripList != null){
				TripsCache.getInstance().put(tripList);
				return tripList;
			}
		} else {
			tripList = TripsCache.getInstance().get();
			if (tripList != null){
				return new ArrayList<Trip>(tripList);
			}
		}
		return Collections.emptyList();
	}

	@Override
	public Location getCurrentLocation() {
		Location currentLocation = new Location("Fake");
		currentLocation.setLatitude(40.783147);
		currentLocation.setLongitude(-73.971277);
		return currentLocation;
	}

	@Override
	public List<ParkingSpot> getParkingSpots(Long clientId, Double latitude, Double longitude, Double gridSize, Integer limit) {

		CallResponse<List<ParkingSpot>> response = service.getParkingSpots(clientId, latitude, longitude, gridSize, limit);
		if (LogMsg.Mask.UnfrequentMsg.log) { Log.d(TAG, "getParking spots isSuccess = " + response.isSuccess()); }
		if (response.isSuccess() && response.getDetails() != null){
			return response.getDetails();
		}

		return Collections.emptyList();
	}

	/**
	 * Both detection-mode methods call StateServer.setDetectionMode, and both do nothing while
	 * ServiceMotion has no instance.
	 */
	@Override
	public void updateDetectionMode() {
		if (ServiceMotion.getInstance() != null) {
			StateServer.setDetectionMode();
		}
	}

	@Override
	public void setDetectionMode() {
		if (ServiceMotion.getInstance() != null) {
			StateServer.setDetectionMode();
		}
	}

	@Override
	public void setAcra(boolean testAcra) {
		Config.isTestACRA = testAcra;
	}

	/**
	 * The summary is set only while the motion service runs, signup is confirmed and Conf allows
	 * exposing the number. For "123456", max(0, 2) gives "3456"; for "12", max(0, -2) is 0 and the
	 * whole "12" is shown.
	 */
	@Override
	public void checkPin(Preference pref) {
		if (ServiceMotion.getInstance() != null
				&& Register.isSignupConfirmed()
				&& Conf.isExposePinNum()) {
			// Shows the last four characters, or the whole number when it is shorter.
			if (Register.appNumber != null
					&& Register.appNumber.length() > 0) {
				pref.setSummary(Register.appNumber.substring(
									Math.max(0, Register.appNumber.length()-4), 
									Register.appNumber.length()));
			}

			if (LogMsg.Mask.UnfrequentMsg.log) { Log.d(TAG, "appNumber = " + Register.appNumber); }
		}
	}
	
	@Override
	public void startAlternateActivity(Activity activity) {
		Intent i = new Intent(activity, SenseUsage.class);
		activity.startActivity(i);
		activity.finish();
	}

	@Override
	public Context getApplicationContext() {
		return this.appContext;
	}

	@Override
	public String getLogLevel() {
		return "debug";
	}

	@Override
	public void init(Activity activity) {
		SenseUsage.init(activity);
		if (Conf.isUseElnonexLicenseNumber) {
			Eula.show(activity, ApConfig.demSettings);
		}

	}

	@Override
	public void checkOrigApp(Activity activity) {
		Intent i = new Intent(activity, SenseUsage.class);
		activity.startActivity(i);
	}

	@Override
	public void startService(Context activityContext) {
		// The service is started without binding, with ReminderScreen.class passed to
		// ApServiceCom.
		ApServiceCom.startService(activityContext, ApServiceCom.NO_BINDING, ReminderScreen.class);
	}

	@Override
	public void stopService(Context activityContext) {
		ApServiceCom.stopService(activityContext, ApServiceCom.NO_BINDING);

	}

	@Override
	public void launchSignupMsg(int msg) {
		ServiceMotion serv = ServiceMotion.getInstance();
		if (serv != null) {
			serv.launchActivityHdl.sendEmptyMessage(msg);
		}

	}

	@Override
	public String getPhoneNumber() {
		return Register.getPhoneNumber();
	}

	@Override
	public String getUniqueId() {
		return Register.getUniqueId();
	}

	@Override
	public void setSignupStarted(String appNumber) {
		Register.setSignupStarted(appNumber);

	}

	@Override
	public void setSignupConfirmed() {
		Register.setSignupConfirmed();

	}

	@Override
	public boolean isSignupStarted() {
		return Register.isSignupStarted();
	}

	@Override
	public boolean isSignupConfirmed() {
		return Register.isSignupConfirmed();
	}

	@Override
	public byte[] fetchUrl(String url) {
		Request request = new Request.Builder()
				.url(url)
				.build();
		Call call = httpClient.newCall(request);
		try {
			Response response = call.execute();
			if (!response.isSuccessful()){
				L.e(String.format("URL fetch failed: %d %s", response.code(), url));
			}
			return response.body().bytes();
		} catch (IOException e) {
			L.e(e);
		}
		return null;
	}

	@Override
	public String fetchUrlAsString(String url) {
		byte[] returnedBytes = fetchUrl(url);
		if (returnedBytes != null){
			try {
				return new String(returnedBytes, "UTF8");
			} catch (UnsupportedEncodingException e) {
				L.e(e);
			}
		}
		return null;
	}

	@Override
	public JobManager getJobManager() {
		// Fails with NullPointerException if ElnoNexSdk has not been initialised.
		return ElnoNexSdk.get().getJobManager();
	}
}
