/*
 * Builds the settings screen in code, bound to the shared settings file, with three check boxes
 * and a PIN entry whose summary is left to the registered MainCallback. It listens for preference
 * changes so that a change to automatic detection takes effect at once.
 */
package com.elnonex.view.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.elnonex.commonlib.appmanagement.ApConfig;

public class SenseUsageSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the screen is built, so that the check boxes read and write the
		// shared settings file instead of the default preferences file.
		getPreferenceManager().setSharedPreferencesName(ApConfig.demSettings);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		// autoDetection defaults to true, matching the default StateServer.setDetectionMode reads.
		addCheckBox(screen, "autoDetection", "Detect drives automatically", true);
		addCheckBox(screen, "exposePinNum", "Show the PIN", false);
		addCheckBox(screen, "uiSdcardLog", "Write the log file", false);
		Preference pin = new Preference(this);
		pin.setKey("pin");
		pin.setTitle("PIN");
		screen.addPreference(pin);
		// Needs a MainCallback registered in UIlib before the screen opens.
		UIlib.getCallback().checkPin(pin);
		setPreferenceScreen(screen);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	private void addCheckBox(PreferenceScreen screen, String key, String title, boolean defaultValue) {
		CheckBoxPreference checkBox = new CheckBoxPreference(this);
		checkBox.setKey(key);
		checkBox.setTitle(title);
		// The default is used only while the key has no stored value.
		checkBox.setDefaultValue(defaultValue);
		screen.addPreference(checkBox);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
		if ("autoDetection".equals(key)) {
			// Only autoDetection is passed on, because StateServer keeps its cached mode until
			// setDetectionMode runs again.
			UIlib.getCallback().updateDetectionMode();
		}
	}
}
