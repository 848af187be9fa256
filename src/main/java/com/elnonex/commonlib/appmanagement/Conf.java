/*
 * Process-wide configuration: static flags, the REST base address and the application context that
 * every preference read goes through. init must run before getContext, getSettings or the flag
 * readers, because they dereference the stored context.
 */
package com.elnonex.commonlib.appmanagement;

import android.content.Context;
import android.content.SharedPreferences;

public class Conf {
	public static String licenseNumber;
	public static boolean isUseElnonexLicenseNumber;
	public static boolean isEnableElnonexScreens;
	/**
	 * Base address given to the RestAdapter; the tests replace it with the mock server's address.
	 */
	public static String restEndpoint = "https://api.service.example/rest";
	private static Context context;

	public static void init(Context appContext) {
		// Keeps the application context, so an activity passed in is not held.
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static SharedPreferences getSettings() {
		return context.getSharedPreferences(ApConfig.demSettings, Context.MODE_PRIVATE);
	}

	public static boolean isUiSdcardLog() {
		return getSettings().getBoolean("uiSdcardLog", false);
	}

	public static boolean isExposePinNum() {
		return getSettings().getBoolean("exposePinNum", false);
	}
}
