package com.elnonex.view.activities;

import android.app.Activity;

/**
 * Declares nothing beyond a plain Activity.
 */
public class SenseUsageAbout extends Activity {
}
