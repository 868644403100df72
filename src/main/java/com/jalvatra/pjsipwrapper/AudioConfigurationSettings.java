/*
 * Builds a settings screen in code for the device audio configuration: audio mode, OpenSL use, a
 * hacks subscreen, audio source, recording channel and audio focus. Each list preference pairs a
 * label array with a value array by index. It shows the current value read from ConfigManager's
 * audio configuration and hands changes to its own listener class. The screen itself only reads
 * the configuration.
 */
package com.jalvatra.pjsipwrapper;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class AudioConfigurationSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private static final String KEY_DEVICE_AUDIO_CONFIGURATION = "key_device_audio_configuration";
	private static final String KEY_HACKS_SCREEN = "key_hacks_screen";
	static final String KEY_AUDIO_FOCUS = "key_audio_focus";
	static final String KEY_REC_CHANNEL = "key_rec_channel"; 
	static final String KEY_OPEN_SL = "key_opensl";
	static final String KEY_AUDIO_SOURCE = "key_audio_source";
	static final String KEY_AUDIO_MODES = "key_audio_modes";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The root screen is created and set first. The category is added to it before any
		// preference goes into the category, so each one joins an attached hierarchy.
		PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);
		this.setPreferenceScreen(root);
		
		PreferenceCategory category = new PreferenceCategory(this);
		category.setKey(KEY_DEVICE_AUDIO_CONFIGURATION);
		category.setTitle("Device Audio Configuration");
		root.addPreference(category);
		
		// ==============================================================================================
		// Audio modes
		// ==============================================================================================
		
		String[] modesTxt = { 	"Auto", 
								"MODE_IN_CALL", 
								"MODE_NORMAL" };
		
		// Values line up with labels by index. For example, the label MODE_IN_CALL stores the text
		// of AudioManager.MODE_IN_CALL, which is "2", while Auto stores "-1".
		String[] modes = { 	String.valueOf(-1), 
							String.valueOf(AudioManager.MODE_IN_CALL), 
							String.valueOf(AudioManager.MODE_NORMAL) };
		
		ListPreference pref = new ListPreference(this);
		pref.setKey(KEY_AUDIO_MODES);
		pref.setTitle("Audio mode");
		pref.setEntries(modesTxt);
		pref.setEntryValues(modes);
		
		// The shown entry is taken from the configuration each time the screen is created.
		int selectedMode = ConfigManager.getAudioConfiguration().getSelectedAudioMode();
		pref.setValue(String.valueOf(selectedMode));
		pref.setOnPreferenceChangeListener(new AudioModeListener(this));
		category.addPreference(pref);
		
		// ==============================================================================================
		// OpenSL
		// ==============================================================================================
		
		String[] openSLTxt = { 	"Use if available", 
								"Force use", 
								"Dont use" };
		
		// The value order differs from the label order: "Use if available" stores 1, "Force use"
		// stores 2, and "Dont use" stores 0.
		String[] openSLVal = { 	String.valueOf(1),
								String.valueOf(2),
								String.valueOf(0) };
		
		pref = new ListPreference(this);
		pref.setKey(KEY_OPEN_SL);
		pref.setTitle("OpenSL");
		pref.setEntries(openSLTxt);
		pref.setEntryValues(openSLVal);
		
		int openSLValue = ConfigManager.getAudioConfiguration().getOpenSlMode();
		pref.setValue(String.valueOf(openSLValue));
		pref.setOnPreferenceChangeListener(new OpenSlListener(this));
		category.addPreference(pref);
		
		// ==============================================================================================
		// Hacks - create subscreen
		// ==============================================================================================
		
		Preference hacks = createHacksScreen();
		category.addPreference(hacks);
		
		// ==============================================================================================
		// Audio source
		// ==============================================================================================
		
		String[] audioSourceTxt = 	{ 	"Auto", 
										"MIC" };
		
		// Auto uses -1 here, as in the audio mode list, and MIC stores 0.
		String[] audioSourceVal = 	{ 	String.valueOf(-1), 
										String.valueOf(0) };
		
		pref = new ListPreference(this);
		pref.setKey(KEY_AUDIO_SOURCE);
		pref.setTitle("Audio source");
		pref.setEntries(audioSourceTxt);
		pref.setEntryValues(audioSourceVal);
		
		int selectedSource = ConfigManager.getAudioConfiguration().getAudioSource();
		pref.setValue(String.valueOf(selectedSource));
		pref.setOnPreferenceChangeListener(new AudioSourceListener(this));
		category.addPreference(pref);
		
		// ==============================================================================================
		// Rec channel
		// ==============================================================================================
		
		String[] recChannelsTxt = 	{ 	"Default", 
										"MONO" };

		// Default stores 0 and MONO stores 1, a different pairing from audio source, where 0 means
		// MIC.
		String[] recChannelsVal = 	{ 	String.valueOf(0), 
										String.valueOf(1) };
		
		pref = new ListPreference(this);
		pref.setKey(KEY_REC_CHANNEL);
		pref.setTitle("Rec channel");
		pref.setEntries(recChannelsTxt);
		pref.setEntryValues(recChannelsVal);
		
		int selectedChannel = ConfigManager.getAudioConfiguration().getRecChannel();
		pref.setValue(String.valueOf(selectedChannel));
		pref.setOnPreferenceChangeListener(new RecChannelListener(this));
		category.addPreference(pref);
		

		// ==============================================================================================
		// Audio focus
		// ==============================================================================================
		
		CheckBoxPreference focusPreference = new CheckBoxPreference(this);
		focusPreference.setKey(KEY_AUDIO_FOCUS);
		focusPreference.setTitle("Audio focus");
		
		// The checkbox starts from the configured audio focus flag, the same flag ActionRunnable
		// checks before requesting or abandoning focus.
		boolean requestAudioFocus = ConfigManager.getAudioConfiguration().isAudioFocusEnabled();
		focusPreference.setChecked(requestAudioFocus);
		focusPreference.setOnPreferenceChangeListener(new AudioFocusPreferenceListener(this));
		category.addPreference(focusPreference);
	}
	
	/**
	 * Left empty; changes are handled by the per-preference listeners set in onCreate.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {}
	
	/**
	 * Builds the hacks subscreen with one checkbox per flag. Each checkbox's title is the flag
	 * name, and its summary is the flag value, which is also the number passed to isHackEnabled.
	 */
	private Preference createHacksScreen() {
		String[] keys = { 	"HACK_SGS", 
							"HACK_TONE", 
							"HACK_SPEAKER" };

		// Values pair with keys by index: HACK_SGS is 1, HACK_TONE is 2 and HACK_SPEAKER is 4.
		// ActionRunnable checks 1 before switching the mode and 2 before playing the tone.
		String[] vals = { 	String.valueOf(1), 
							String.valueOf(2), 
							String.valueOf(4) };
		
		PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);
		root.setKey(KEY_HACKS_SCREEN);
		root.setTitle("Hacks");
		
		for (int i=0; i<keys.length; i++) {
			CheckBoxPreference hackPref = new CheckBoxPreference(this);
			hackPref.setTitle(keys[i]);
			hackPref.setSummary(vals[i]);
			
			// Each checkbox is set from the configuration when the screen is built. For example,
			// HACK_TONE reads isHackEnabled(2).
			boolean hack = ConfigManager.getAudioConfiguration().isHackEnabled(Integer.parseInt(vals[i]));
			hackPref.setChecked(hack);
			hackPref.setOnPreferenceChangeListener(new HackListener(this));
			root.addPreference(hackPref);
		}
		
		return root;
	}
}
