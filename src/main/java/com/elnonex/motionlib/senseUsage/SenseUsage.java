/*
 * Starts the detection service, with ReminderScreen as the screen to open, but only after sign-up
 * has been confirmed.
 */
package com.elnonex.motionlib.senseUsage;

import android.app.Activity;

import com.elnonex.motionlib.ApServiceCom;
import com.elnonex.motionlib.serviceMotion.Register;

public class SenseUsage extends Activity {
	public static void init(Activity activity) {
		if (Register.isSignupConfirmed()) {
			ApServiceCom.startService(activity, ApServiceCom.NO_BINDING, ReminderScreen.class);
		}
	}
}
