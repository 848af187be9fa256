/*
 * Connects the motion library's AppCallback interface to this app. clientInit must run first: it
 * creates the ClientOper that sendUpdate, sendEmptyMessage, close and getClientHandler forward to.
 * The Intent getters point the library at this app's About, main and settings screens. The scoring
 * methods pass straight through to the static ProcForScore and TripScore helpers.
 */
package com.elnonex.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elnonex.client.ClientOper;
import com.elnonex.commonlib.libif.ClientEvent;
import com.elnonex.motionlib.AppCallback;
import com.elnonex.view.activities.MainActivity;
import com.elnonex.view.activities.SenseUsageAbout;
import com.elnonex.view.activities.SenseUsageSettings;
import com.elnonex.view.tripcom.ProcForScore;
import com.elnonex.view.tripcom.TripScore;

public class AppCallbackImpl implements AppCallback {
    ClientOper clientOper;

	/**
	 * The context argument is not kept; the ClientOper is built later from whichever context
	 * clientInit receives.
	 */
	public AppCallbackImpl(Context app) {
	}

	@Override
	public AppCallback clientInit(Context context) {
		// Calling clientInit again replaces the ClientOper that every forwarding method uses.
		clientOper = new ClientOper(context);
		// Returning this lets the caller initialise and keep the callback in one expression.
		return this;

	}

	@Override
	public void sendUpdate(ClientEvent what, long time, double bearing, double val0, double val1, long prevTripId) {
		clientOper.sendUpdate(what, time, bearing, val0, val1, prevTripId);
	}

	@Override
	public void sendEmptyMessage(int msg) {
		clientOper.sendEmptyMessage(msg);
	}

	@Override
	public Intent getAboutActivityIntent(Activity callingActivity) {
		return new Intent(callingActivity, SenseUsageAbout.class);
	}

	@Override
	public Intent getMainActivityIntent(Service callingService) {
		return new Intent(callingService, MainActivity.class);
	}

	@Override
	public Intent getSenseUsageSettingsIntent(Activity activity) {
		return new Intent(activity, SenseUsageSettings.class);
	}

	@Override
	public void close() {
		clientOper.close();
	}

	@Override
	public int getLevel(boolean isFor, double score, int numEvents) {
		return ProcForScore.getLevel(isFor, score, numEvents);
	}

	@Override
	public void tripScoreInit() {
		TripScore.init();
	}

	@Override
	public void tripScoreReset(long time, double bearing, double speedMph) {
		TripScore.reset(time, bearing, speedMph);
	}

	@Override
	public Handler getClientHandler() {
		return clientOper.getClientHandler();
	}

}
