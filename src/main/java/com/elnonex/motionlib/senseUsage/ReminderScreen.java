/*
 * Activity that the detection service opens for its messages when SenseUsage starts it.
 */
package com.elnonex.motionlib.senseUsage;

import android.app.Activity;

public class ReminderScreen extends Activity {
}
