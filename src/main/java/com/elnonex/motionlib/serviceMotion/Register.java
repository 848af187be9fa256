/*
 * Keeps sign-up state in the shared settings: the app number, the started and confirmed flags, and
 * a generated unique id. setSignupStarted stores the number and the started flag together, then
 * announces the number on the default EventBus.
 */
package com.elnonex.motionlib.serviceMotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.elnonex.commonlib.appmanagement.Conf;
import com.elnonex.view.events.ApplicationNumberAcquiredEvent;

import java.util.UUID;

import de.greenrobot.event.EventBus;

public class Register {
	public static String appNumber;

	public static String getAppNumber() {
		// Reloads the field from settings on every call, so a value set only on the field is
		// replaced by the stored one, or by null if nothing is stored.
		appNumber = Conf.getSettings().getString("appNumber", null);
		return appNumber;
	}

	public static void setSignupStarted(String number) {
		appNumber = number;
		Conf.getSettings().edit().putString("appNumber", number).putBoolean("signupStarted", true).commit();
		EventBus.getDefault().post(new ApplicationNumberAcquiredEvent());
	}

	public static void setSignupConfirmed() {
		Conf.getSettings().edit().putBoolean("signupConfirmed", true).commit();
	}

	public static boolean isSignupStarted() {
		return Conf.getSettings().getBoolean("signupStarted", false);
	}

	public static boolean isSignupConfirmed() {
		return Conf.getSettings().getBoolean("signupConfirmed", false);
	}

	public static String getPhoneNumber() {
		// Uses the telephony service; the platform returns null when the line number is unknown.
		return ((TelephonyManager) Conf.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	/**
	 * Synchronized so that two first calls cannot each generate and store a different UUID. After
	 * the first commit, every call returns the same id.
	 */
	public static synchronized String getUniqueId() {
		SharedPreferences settings = Conf.getSettings();
		String id = settings.getString("uniqueId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			settings.edit().putString("uniqueId", id).commit();
		}
		return id;
	}
}
