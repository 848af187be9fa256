/*
 * Moves trip start and end events from the caller's thread onto a background looper of its own.
 * sendUpdate builds a Trip only for TRIP_END and posts it with the event ordinal as the message
 * code. The handler queues that Trip with TripManager and then notifies the drive listener, while
 * TRIP_START only reaches the listener. close quits the looper once pending messages are handled.
 */
package com.elnonex.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elnonex.commonlib.libif.ClientEvent;
import com.elnonex.sdk.ElnoNexSdk;
import com.elnonex.view.db.TripManager;
import com.elnonex.view.models.Trip;
import com.elnonex.view.tripcom.TripScore;

public class ClientOper {
	private final HandlerThread thread = new HandlerThread("ClientOper");
	private final Handler handler;

	public ClientOper(Context context) {
		thread.start();
		handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ElnoNexSdk.DriveListener listener = ElnoNexSdk.getDriveListener();
				if (msg.what == ClientEvent.TRIP_START.ordinal() && listener != null) {
					listener.onDriveStart();
				} else if (msg.what == ClientEvent.TRIP_END.ordinal()) {
					if (msg.obj != null) {
						TripManager.get().add((Trip) msg.obj);
					}
					if (listener != null) {
						listener.onDriveEnd();
					}
				}
			}
		};
	}

	public void sendUpdate(ClientEvent what, long time, double bearing, double val0, double val1, long prevTripId) {
		// The start time is whatever TripScore last recorded through reset, and the end time is
		// this event's time. For TRIP_START the message object stays null.
		Trip finished = what == ClientEvent.TRIP_END ? new Trip(prevTripId, TripScore.getStartTime(), time, val0, val1) : null;
		handler.obtainMessage(what.ordinal(), finished).sendToTarget();
	}

	public void sendEmptyMessage(int msg) {
		handler.sendEmptyMessage(msg);
	}

	public Handler getClientHandler() {
		return handler;
	}

	public void close() {
		thread.quitSafely();
	}
}
