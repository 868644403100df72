/*
 * Receives audio focus changes for the focus the controller requests during a call. It only logs
 * each change and leaves the audio state untouched.
 */
package com.jalvatra.audio;

import android.media.AudioManager;

import com.jalvatra.util.AppLog;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioController controller;
	
	AudioFocusListener(AudioController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		AppLog.debug("AudioController onAudioFocusChange: " + focusChange);
	}
}
