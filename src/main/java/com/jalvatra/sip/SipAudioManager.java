/*
 * Speaker and headset switches and queries go to the engine's service, while the volume methods
 * act directly on the platform AudioManager's voice-call stream. Every engine call catches its
 * exception. The setters only log it, and the queries answer false, so a caller cannot tell a
 * failure from a plain off state.
 */
package com.jalvatra.sip;

import android.content.Context;
import android.media.AudioManager;

import co.dortarel.sip1.sip.SipManager;

import com.jalvatra.audio.AudioController;
import com.jalvatra.util.AppLog;

/**
 * In-call audio routing through the engine service: speaker, wired headset; and the call volume.
 */
public final class SipAudioManager {
	private final AudioManager audioManager;
	private final Context context;

	public SipAudioManager(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public final void setSpeakerOn(boolean on) {
		try {
			SipManager.getService().setSpeaker(on);
		} catch (Exception e) {
			AppLog.warn("SipAudioManager speaker: " + e);
		}
	}

	public final boolean isSpeakerOn() {
		try {
			return SipManager.getService().isSpeakerEnabled();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True while a wired headset takes the call's audio.
	 */
	public final boolean isAudioRouted() {
		try {
			return SipManager.getService().isWiredHeadsetOn();
		} catch (Exception e) {
			return false;
		}
	}

	public final void volumeUp() {
		// FLAG_SHOW_UI makes the system show its volume panel. Each call moves the voice-call
		// stream by one step.
		audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	public final void volumeDown() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Back to the earpiece after a call.
	 */
	public final void reset() {
		// Turning the speaker off is the whole reset, so a failure here is only logged inside
		// setSpeakerOn.
		setSpeakerOn(false);
	}

	/**
	 * Leaves the ringing mode for the in-call mode.
	 */
	public final void stopRinging() {
		AudioController.sendInCallBroadcast(context);
	}
}
