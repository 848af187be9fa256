/*
 * Checks whether a connected network is active and reports each connectivity change on the default
 * EventBus.
 */
package com.elnonex.view.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elnonex.view.events.NetworkConnectedEvent;
import com.elnonex.view.events.NetworkDisconnectedEvent;

import de.greenrobot.event.EventBus;

public class Network extends BroadcastReceiver {
	public static boolean isAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Having no active network gives null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each broadcast posts exactly one event, chosen by checking the current network state
		// rather than the intent's extras.
		EventBus.getDefault().post(isAvailable(context) ? new NetworkConnectedEvent() : new NetworkDisconnectedEvent());
	}
}
