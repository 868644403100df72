/*
 * Lazily builds one shared AudioConfiguration from the default preferences; the preference
 * listeners edit that same instance, so later readers see their changes without a reload.
 */
package com.jalvatra.pjsipwrapper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.dortarel.sip1.VippieApplication;

/**
 * Holds the device's audio configuration, filled once from the choices that the audio
 * configuration screen saved.
 */
public final class ConfigManager {
	private static AudioConfiguration audioConfiguration;

	private ConfigManager() {
	}

	/**
	 * Synchronized so that two first callers cannot build separate instances; preferences are read
	 * only on this first call.
	 */
	public static synchronized AudioConfiguration getAudioConfiguration() {
		if (audioConfiguration == null) {
			AudioConfiguration config = new AudioConfiguration();
			SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(VippieApplication.getAppContext());
			// A missing key falls back to the field default written as a string, so a fresh
			// install keeps -1, 1, -1, 0; a non-numeric stored value throws NumberFormatException.
			config.setSelectedAudioMode(Integer.parseInt(saved.getString(AudioConfigurationSettings.KEY_AUDIO_MODES, String.valueOf(config.getSelectedAudioMode()))));
			config.setOpenSlMode(Integer.parseInt(saved.getString(AudioConfigurationSettings.KEY_OPEN_SL, String.valueOf(config.getOpenSlMode()))));
			config.setAudioSource(Integer.parseInt(saved.getString(AudioConfigurationSettings.KEY_AUDIO_SOURCE, String.valueOf(config.getAudioSource()))));
			config.setRecChannel(Integer.parseInt(saved.getString(AudioConfigurationSettings.KEY_REC_CHANNEL, String.valueOf(config.getRecChannel()))));
			config.setAudioFocusEnabled(saved.getBoolean(AudioConfigurationSettings.KEY_AUDIO_FOCUS, config.isAudioFocusEnabled()));
			audioConfiguration = config;
		}
		return audioConfiguration;
	}
}
