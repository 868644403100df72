package com.jalvatra.pjsipwrapper;

/**
 * Holds the device's audio configuration.
 */
public final class ConfigManager {
	private static final AudioConfiguration audioConfiguration = new AudioConfiguration();

	private ConfigManager() {
	}

	public static AudioConfiguration getAudioConfiguration() {
		return audioConfiguration;
	}
}
