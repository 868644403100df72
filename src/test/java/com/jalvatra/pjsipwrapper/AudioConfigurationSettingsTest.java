/*
 * Checks that picks on the AudioConfigurationSettings screen reach the same AudioConfiguration
 * object ConfigManager handed out earlier. It also checks that they show again on a new screen and
 * survive after the cached configuration is cleared by reflection. choose mimics a user's pick.
 * restart runs after each test as well as inside the test, so no cached configuration leaks into
 * the next test.
 */
package com.jalvatra.pjsipwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioConfigurationSettingsTest {

	/** A new process: the configuration is made again. */
	@After
	public void restart() throws Exception {
		// Nulls the static audioConfiguration field, so the next getAudioConfiguration builds a
		// new object from what was saved.
		Field configuration = ConfigManager.class.getDeclaredField("audioConfiguration");
		configuration.setAccessible(true);
		configuration.set(null, null);
	}

	/** As the preference does on a pick: the listener first, then the value, which it saves. */
	private static void choose(Preference preference, Object value) {
		// A listener returning false vetoes the change and fails the test. The value is stored
		// only afterwards, so the listener runs while the old value is still stored.
		assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
		if (preference instanceof ListPreference)
			((ListPreference) preference).setValue((String) value);
		else
			((CheckBoxPreference) preference).setChecked((Boolean) value);
	}

	@Test
	public void theChoicesGoIntoTheConfigurationTheEngineReadsAndStayAfterARestart() throws Exception {
		// Fetched before the screen opens, so the checks below prove the screen writes into this
		// very object.
		AudioConfiguration config = ConfigManager.getAudioConfiguration();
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
		// Only bit 2 is set by checking the second hack, so bit 1 stays off.
		assertTrue(config.isHackEnabled(2));
		assertFalse(config.isHackEnabled(1));

		AudioConfigurationSettings again = Robolectric.setupActivity(AudioConfigurationSettings.class);
		assertEquals("0", ((ListPreference) again.findPreference("key_opensl")).getValue());
		assertTrue(((CheckBoxPreference) ((PreferenceScreen) again.findPreference("key_hacks_screen")).getPreference(1)).isChecked());

		// Called by hand to imitate a new process partway through the test; @After clears the
		// field again afterwards.
		restart();
		config = ConfigManager.getAudioConfiguration();
		assertEquals(AudioManager.MODE_NORMAL, config.getAudioMode());
		assertFalse(config.isOpenSlEnabled());
		assertEquals(0, config.getAudioSource());
		assertEquals(1, config.getRecChannel());
		assertFalse(config.isAudioFocusEnabled());
	}
}
