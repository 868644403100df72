/*
 * Stores the chosen OpenSL mode number in the shared configuration, where isOpenSlEnabled checks
 * it against the platform version; returning true saves the preference too.
 */
package com.jalvatra.pjsipwrapper;

import android.preference.Preference;

final class OpenSlListener implements Preference.OnPreferenceChangeListener {
	final AudioConfigurationSettings owner;

	OpenSlListener(AudioConfigurationSettings owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ConfigManager.getAudioConfiguration().setOpenSlMode(Integer.parseInt((String) newValue));
		return true;
	}
}
