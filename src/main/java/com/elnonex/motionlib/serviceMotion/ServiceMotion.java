/*
 * Background service that feeds GPS fixes into a StateServer to detect drives. On creation it
 * records itself as the current instance, asks the registered AppCallback to set up the client and
 * trip scoring, loads the detection setting, and requests GPS updates at most every 1000 ms with
 * no minimum distance. onDestroy removes the updates, closes the client and clears the instance.
 * AppIf must hold a callback before the service is created.
 */
package com.elnonex.motionlib.serviceMotion;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.elnonex.motionlib.ApServiceCom;
import com.elnonex.motionlib.AppIf;
import com.elnonex.motionlib.states.StateServer;

public class ServiceMotion extends Service implements LocationListener {
	public static final String EXTRA_MESSAGE = "message";
	private static ServiceMotion instance;
	private final StateServer stateServer = new StateServer();
	private Class launchActivity;

	/**
	 * Posting a message code here opens launchActivity from the main thread in a new task, with
	 * the code as the message extra. launchActivity is null until onStartCommand has run.
	 */
	public final Handler launchActivityHdl = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			startActivity(new Intent(ServiceMotion.this, launchActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(EXTRA_MESSAGE, msg.what));
		}
	};

	public static ServiceMotion getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Both callback calls need a registered AppCallback, and the client is set up before any
		// location update is requested.
		AppIf.getCallback().clientInit(this);
		AppIf.getCallback().tripScoreInit();
		StateServer.setDetectionMode();
		((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_REDELIVER_INTENT makes the system restart the service with this same intent, so
		// the launch activity is read again.
		launchActivity = (Class) intent.getSerializableExtra(ApServiceCom.LAUNCH_ACTIVITY);
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onLocationChanged(Location location) {
		stateServer.onLocation(location);
	}

	@Override
	public void onDestroy() {
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
		AppIf.getCallback().close();
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
