/*
 * Copies a toggled audio focus preference into the shared configuration; returning true lets the
 * preference save the value too, and ConfigManager reads it on first load.
 */
package com.jalvatra.pjsipwrapper;

import android.preference.Preference;

final class AudioFocusPreferenceListener implements Preference.OnPreferenceChangeListener {
	final AudioConfigurationSettings owner;

	AudioFocusPreferenceListener(AudioConfigurationSettings owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ConfigManager.getAudioConfiguration().setAudioFocusEnabled(((Boolean) newValue).booleanValue());
		return true;
	}
}
