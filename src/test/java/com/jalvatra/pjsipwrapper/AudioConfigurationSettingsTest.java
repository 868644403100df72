package com.jalvatra.pjsipwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioConfigurationSettingsTest {
	private final AudioConfiguration config = ConfigManager.getAudioConfiguration();

	/** The configuration lives as long as the process: back to its defaults. */
	@After
	public void tearDown() {
		config.setSelectedAudioMode(-1);
		config.setOpenSlMode(1);
		config.setAudioSource(-1);
		config.setRecChannel(0);
		config.setAudioFocusEnabled(true);
		config.setHackEnabled(2, false);
	}

	/** As the preference does on a pick: the listener first, then the value. */
	private static void choose(Preference preference, Object value) {
		assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
	}

	@Test
	public void theChoicesGoIntoTheConfigurationTheEngineReads() {
		AudioConfigurationSettings screen = Robolectric.setupActivity(AudioConfigurationSettings.class);
		choose(screen.findPreference("key_audio_modes"), String.valueOf(AudioManager.MODE_NORMAL));
		choose(screen.findPreference("key_opensl"), "0");
		choose(screen.findPreference("key_audio_source"), "0");
		choose(screen.findPreference("key_rec_channel"), "1");
		choose(screen.findPreference("key_audio_focus"), Boolean.FALSE);
		// The second hack is HACK_TONE, bit 2.
		choose(((PreferenceScreen) screen.findPreference("key_hacks_screen")).getPreference(1), Boolean.TRUE);

		assertEquals(AudioManager.MODE_NORMAL, config.getAudioMode());
		assertFalse(config.isOpenSlEnabled());
		assertEquals(0, config.getAudioSource());
		assertEquals(1, config.getRecChannel());
		assertFalse(config.isAudioFocusEnabled());
		assertTrue(config.isHackEnabled(2));
		assertFalse(config.isHackEnabled(1));

		AudioConfigurationSettings again = Robolectric.setupActivity(AudioConfigurationSettings.class);
		assertEquals("0", ((ListPreference) again.findPreference("key_opensl")).getValue());
		assertTrue(((CheckBoxPreference) ((PreferenceScreen) again.findPreference("key_hacks_screen")).getPreference(1)).isChecked());
	}
}
