/*
 * Parses the chosen list entry as an audio source number into the shared configuration; returning
 * true lets the preference save it; a non-numeric entry throws.
 */
package com.jalvatra.pjsipwrapper;

import android.preference.Preference;

final class AudioSourceListener implements Preference.OnPreferenceChangeListener {
	final AudioConfigurationSettings owner;

	AudioSourceListener(AudioConfigurationSettings owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ConfigManager.getAudioConfiguration().setAudioSource(Integer.parseInt((String) newValue));
		return true;
	}
}
