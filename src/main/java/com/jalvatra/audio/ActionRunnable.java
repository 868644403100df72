/*
 * Applies one audio action on the controller's worker thread. IN_CALL mutes music, requests focus
 * and sets the configured audio mode; NORMAL undoes these steps; RINGING routes audio to
 * bluetooth. The controller's action field is shared state, so a null action replays the last one.
 * Flags read through isHackEnabled change the steps, and flag 8 turns off every mute change.
 */
package com.jalvatra.audio;

import android.media.AudioManager;
import android.media.ToneGenerator;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.util.DeviceInfo;

import com.jalvatra.audio.bluetooth.BluetoothManager;
import com.jalvatra.pjsipwrapper.AudioConfiguration;
import com.jalvatra.pjsipwrapper.ConfigManager;
import com.jalvatra.util.AppLog;

final class ActionRunnable implements Runnable {
	final AudioController controller;
	final String action;
	
	ActionRunnable(AudioController controller, String action) {
		this.controller = controller;
		this.action = action; 
	}
	
	@Override
	public void run() {
		// A non-null action becomes the remembered one. A null action, which BluetoothListener
		// submits on disconnect, keeps the stored one, so the last action is applied again.
		if (action != null) {
			controller.action = action;
		}
		
		// Before any action has arrived, the controller's field is null and the runnable falls
		// back to NORMAL.
		String action = controller.action;
		if (action == null) {
			action = "com.jalvatra.audio.NORMAL";
		}
		
		if ("com.jalvatra.audio.IN_CALL".equals(action)) {
			AudioConfiguration audioConfiguration = ConfigManager.getAudioConfiguration();
			
			AppLog.info(String.format("AudioController device %s model: %s (%s)", DeviceInfo.getManufacturer(), DeviceInfo.getModel(), DeviceInfo.getOsVersion()));
			AppLog.info("AudioController configuration " + audioConfiguration);
			
			// This is guarded by musicMuted because stream mutes stack. A replayed IN_CALL skips
			// it, so NORMAL's single unmute still restores music.
			if (! audioConfiguration.isHackEnabled(8) && ! controller.musicMuted) {
				controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				controller.musicMuted = true;
			}
			
			if (! audioConfiguration.isHackEnabled(8)) {
				controller.audioManager.setMicrophoneMute(false);
			}
			
			if (audioConfiguration.isAudioFocusEnabled()) {
				try {
					AppLog.debug("AudioController requesting audio focus");
					int result = controller.audioManager.requestAudioFocus(controller.focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
					AppLog.debug("AudioController requested audio focus result: " + result);
				}
				catch (Exception e) {
					AppLog.warn("AudioController request audio focus error: " + e);
				}
			}
			
			AppLog.debug("AudioController set audio mode for configuration");
			
			// Flag 2 plays a short tone on the voice call stream and stops it at once, before the
			// mode change.
			if (audioConfiguration.isHackEnabled(2)) {
				ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 1);
				toneGenerator.startTone(ToneGenerator.TONE_CDMA_CONFIRM);
				toneGenerator.stopTone();
				toneGenerator.release();
			}
			
			// While bluetooth audio is connected, the mode is left alone. After a disconnect, the
			// replayed IN_CALL finds bluetooth down and sets the mode here.
			if (! controller.bluetooth.isAudioConnected()) {
				int mode = audioConfiguration.getAudioMode();
				boolean galaxyHackEnabled = audioConfiguration.isHackEnabled(1);
				// Flag 1, with a configured mode other than MODE_IN_CALL, passes through
				// MODE_IN_CALL first. For example, a configured MODE_NORMAL gives the sequence
				// IN_CALL, then NORMAL.
				if (mode != AudioManager.MODE_IN_CALL && galaxyHackEnabled) {
					AppLog.info("AudioController applying galaxy hack");
					controller.setAudioMode(AudioManager.MODE_IN_CALL); // Hack for galaxy
				}
				
				controller.setAudioMode(mode);
			}
			else AppLog.debug("AudioController set audio mode for configuration skipped (bluetooth connected)");
			
			if (! audioConfiguration.isHackEnabled(8)) {
				controller.audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);
			}
		}
		
		if ("com.jalvatra.audio.NORMAL".equals(action)) {
			AudioConfiguration audioConfiguration = ConfigManager.getAudioConfiguration();

			
			if (audioConfiguration.isAudioFocusEnabled()) {
				int result = controller.audioManager.abandonAudioFocus(controller.focusListener);
				AppLog.debug("AudioController abandoned audio focus result: " + result);
			}
			
			controller.setAudioMode(AudioManager.MODE_NORMAL);

			if (! audioConfiguration.isHackEnabled(8)) {
				controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				controller.musicMuted = false;
			}
			
			// NORMAL ends any bluetooth routing that RINGING turned on.
			if (controller.bluetooth.isAudioConnected())
				controller.bluetooth.setBluetoothAudio(false);	
		}

		// Route audio to bluetooth on ringing when it is supported and enabled
		if ("com.jalvatra.audio.RINGING".equals(action)) {
			AppLog.debug("Bluetooth checking...");
			boolean bluetoothSupported = BluetoothManager.isSupported();
			boolean bluetoothEnabled = VippieApplication.getSettings().isBluetoothEnabled();

			AppLog.debug(String.format("Bluetooth supported:%b enabled:%b", bluetoothSupported, bluetoothEnabled));
			
			if (bluetoothSupported && bluetoothEnabled)
				controller.bluetooth.setBluetoothAudio(true);
		}
	}
	

}
