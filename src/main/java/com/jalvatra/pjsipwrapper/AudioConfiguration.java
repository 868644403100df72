/*
 * Holds the engine's audio choices in memory. They start from field defaults and are then
 * overwritten by ConfigManager and the preference listeners. Getters turn the stored codes into
 * what a call needs: getAudioMode maps auto to an AudioManager mode, and isOpenSlEnabled checks
 * the OpenSL choice against the running platform version.
 */
package com.jalvatra.pjsipwrapper;

import android.media.AudioManager;
import android.os.Build;

/**
 * The device's audio settings for the engine, as the audio tuning screen sets them. Audio mode
 * -1 is auto (in call); OpenSL mode 1 if available, 2 forced, 0 off; audio source -1 auto, 0 mic;
 * rec channel 0 default, 1 mono; hacks are bits (1 SGS mode, 2 tone, 4 speaker, 8 no mute
 * changes).
 */
public final class AudioConfiguration {
	/**
	 * Never changed in this class, so every configuration reports 8000 Hz.
	 */
	private int sampleRate = 8000;
	private int selectedAudioMode = -1;
	private int openSlMode = 1;
	private int audioSource = -1;
	private int recChannel = 0;
	private boolean audioFocusEnabled = true;
	private int hacks = 0;
	private SoundPreprocessingConfig soundPreprocessing;

	public final int getSampleRate() {
		return sampleRate;
	}

	/**
	 * Null when the engine's own processing is used.
	 */
	public final SoundPreprocessingConfig getSoundPreprocessing() {
		return soundPreprocessing;
	}

	/**
	 * OpenSL ES came with Android 2.3.
	 */
	public static boolean supportsOpenSl() {
		return Build.VERSION.SDK_INT >= 9;
	}

	public final boolean isOpenSlEnabled() {
		// Mode 2 forces OpenSL on for any version; mode 1 enables it only from API 9; 0 or any
		// other value turns it off. Example: mode 1 on API 8 gives false.
		return openSlMode == 2 || (openSlMode == 1 && supportsOpenSl());
	}

	public final int getOpenSlMode() {
		return openSlMode;
	}

	public final void setOpenSlMode(int mode) {
		openSlMode = mode;
	}

	public final int getSelectedAudioMode() {
		return selectedAudioMode;
	}

	public final void setSelectedAudioMode(int mode) {
		selectedAudioMode = mode;
	}

	/**
	 * The mode to set in a call: the chosen one, or MODE_IN_CALL for auto.
	 */
	public final int getAudioMode() {
		// Any value other than auto passes through unchanged, so a saved 0 gives
		// AudioManager.MODE_NORMAL.
		return selectedAudioMode == -1 ? AudioManager.MODE_IN_CALL : selectedAudioMode;
	}

	public final int getAudioSource() {
		return audioSource;
	}

	public final void setAudioSource(int source) {
		audioSource = source;
	}

	public final int getRecChannel() {
		return recChannel;
	}

	public final void setRecChannel(int channel) {
		recChannel = channel;
	}

	public final boolean isAudioFocusEnabled() {
		return audioFocusEnabled;
	}

	public final void setAudioFocusEnabled(boolean enabled) {
		audioFocusEnabled = enabled;
	}

	public final boolean isHackEnabled(int hack) {
		return (hacks & hack) != 0;
	}

	public final void setHackEnabled(int hack, boolean enabled) {
		// Sets or clears only the given bits: with hacks 5, disabling 4 leaves 1, and then
		// enabling 2 gives 3.
		hacks = enabled ? hacks | hack : hacks & ~hack;
	}

	@Override
	public final String toString() {
		return String.format("AudioConfiguration rate=%d mode=%d opensl=%d source=%d channel=%d focus=%b hacks=%d", sampleRate, selectedAudioMode, openSlMode,
				audioSource, recChannel, audioFocusEnabled, hacks);
	}
}
