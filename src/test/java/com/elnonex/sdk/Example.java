package com.elnonex.sdk;

import android.app.Activity;

import com.elnonex.view.activities.UIlib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** A host app's part, run by mvn -B test -Dtest=Example. */
@RunWith(RobolectricTestRunner.class)
public class Example implements ElnoNexSdk.RegisterCallback {
	public void onRegisterComplete(String applicationNumber) {
		System.out.println("application number: " + applicationNumber);
	}

	@Test
	public void register() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// In SdkTest the same call returns false before sign-up; onRegisterComplete runs once
		// setSignupStarted stores a number.
		System.out.println("registered: " + ElnoNexSdk.registerUser(activity, "licence", null, this));
		// the sign-up screens hand in the number
		UIlib.getCallback().setSignupStarted("4242");
	}
}
