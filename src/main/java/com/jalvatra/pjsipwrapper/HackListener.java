/*
 * Sets or clears one hack bit in the shared configuration as its checkbox toggles: summary 4
 * ticked sets bit 4, unticked clears it, and other bits stay as they are.
 */
package com.jalvatra.pjsipwrapper;

import android.preference.Preference;

final class HackListener implements Preference.OnPreferenceChangeListener {
	final AudioConfigurationSettings owner;

	HackListener(AudioConfigurationSettings owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The hack's bit is the preference's summary.
		ConfigManager.getAudioConfiguration().setHackEnabled(Integer.parseInt(preference.getSummary().toString()), ((Boolean) newValue).booleanValue());
		return true;
	}
}
