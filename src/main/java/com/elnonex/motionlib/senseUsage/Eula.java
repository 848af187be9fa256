/*
 * Shows a non-cancelable licence dialog unless the named preferences file already records
 * acceptance.
 */
package com.elnonex.motionlib.senseUsage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class Eula {
	private static final String ACCEPTED = "eulaAccepted";

	public static void show(final Activity activity, String settingsName) {
		final SharedPreferences settings = activity.getSharedPreferences(settingsName, Context.MODE_PRIVATE);
		// Once the flag is set it is never cleared here, so every later call returns without
		// showing a dialog.
		if (settings.getBoolean(ACCEPTED, false)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("Licence agreement")
				.setMessage("Accept the ElnoNex licence agreement to use drive detection.")
				.setCancelable(false)
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously, so a registration attempt made right after
						// this sees the flag.
						settings.edit().putBoolean(ACCEPTED, true).commit();
					}
				})
				.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining stores nothing and only finishes the activity, so the dialog
						// appears again on the next call.
						activity.finish();
					}
				})
				.show();
	}
}
