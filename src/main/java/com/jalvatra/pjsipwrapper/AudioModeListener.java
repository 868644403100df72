/*
 * Parses the chosen list entry as an audio mode number into the shared configuration; returning
 * true lets the preference save it too.
 */
package com.jalvatra.pjsipwrapper;

import android.preference.Preference;

final class AudioModeListener implements Preference.OnPreferenceChangeListener {
	final AudioConfigurationSettings owner;

	AudioModeListener(AudioConfigurationSettings owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ConfigManager.getAudioConfiguration().setSelectedAudioMode(Integer.parseInt((String) newValue));
		return true;
	}
}
