/*
 * Defines the calls the motion library makes into the hosting layer. The service and state machine
 * use it to set up and close the client, post trip events, reset trip scoring and map a score to a
 * level; screens use it for the intents they open. One instance is registered through AppIf.
 */
package com.elnonex.motionlib;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elnonex.commonlib.libif.ClientEvent;

public interface AppCallback {
	AppCallback clientInit(Context context);

	void sendUpdate(ClientEvent what, long time, double bearing, double val0, double val1, long prevTripId);

	void sendEmptyMessage(int msg);

	Intent getAboutActivityIntent(Activity callingActivity);

	Intent getMainActivityIntent(Service callingService);

	Intent getSenseUsageSettingsIntent(Activity activity);

	void close();

	int getLevel(boolean isFor, double score, int numEvents);

	void tripScoreInit();

	void tripScoreReset(long time, double bearing, double speedMph);

	Handler getClientHandler();
}
