/*
 * Parses the chosen recording channel entry (0 default, 1 mono) into the shared configuration;
 * returning true lets the preference save it as well.
 */
package com.jalvatra.pjsipwrapper;

import android.preference.Preference;

final class RecChannelListener implements Preference.OnPreferenceChangeListener {
	final AudioConfigurationSettings owner;

	RecChannelListener(AudioConfigurationSettings owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ConfigManager.getAudioConfiguration().setRecChannel(Integer.parseInt((String) newValue));
		return true;
	}
}
