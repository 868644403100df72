/*
 * Static audio support for the native SIP stack. When the class loads, it derives frame and buffer
 * sizes from the configured sample rate; it later reports latencies from them and controls mute
 * and speakerphone through AudioManager. init must run before start, which sends IN_CALL to
 * AudioController and logs AudioManager state. stop resets speaker and mute and sends NORMAL, and
 * close drops the manager.
 */
package com.jalvatra.pjsipwrapper;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.util.DeviceInfo;

import com.jalvatra.audio.AudioController;
import com.jalvatra.util.AppLog;

public class PJSIPAudio {

	/**
	 * Holds the mute state last requested here. It can differ from the system microphone mute,
	 * which changes only while the manager is set.
	 */
	private static boolean sMute;

	private static AudioManager sAudioManager;


	private static int selectBestSampleRate() {
		return ConfigManager.getAudioConfiguration().getSampleRate();
	}

	private static int getSampleRate() {
		AppLog.verbose("PJSIPAudio.getSampleRate sr = " + SAMPLE_RATE);
		return SAMPLE_RATE;
	}

	/**
	 * Static fields initialize in text order, so this rate is read before MUL, FRAME_SIZE and both
	 * buffer sizes that depend on it.
	 */
	private final static int SAMPLE_RATE = selectBestSampleRate();//In Hz
	private final static int MUL = SAMPLE_RATE / 8000;
	/**
	 * 160 samples is 20 ms at 8000 Hz, and MUL scales it: a 16000 Hz rate gives MUL 2 and
	 * FRAME_SIZE 320. The rate must be at least 8000, because a smaller one gives a frame size of
	 * 0 and the modulo below then throws.
	 */
	private final static int FRAME_SIZE = 160 * MUL;

	/**
	 * The size is twice the platform minimum but never below five frames. A negative error code
	 * from getMinBufferSize also ends up at five frames.
	 */
	private static int sPlayBufferSize = Math.max(
			AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
					* 2,
			FRAME_SIZE * 5);

	static
	{
		// Adds the remainder to the size. For example, 3500 with a 320 frame adds 300, giving
		// 3800.
		sPlayBufferSize += sPlayBufferSize % FRAME_SIZE;
	}

	private static int sRecordBufferSize = Math.max(
			AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
					* 2,
			FRAME_SIZE * 5);

	static
	{
		sRecordBufferSize += sRecordBufferSize % FRAME_SIZE;
		// Both sizes end up equal to the larger one, so play and record latencies match.
		sPlayBufferSize = sRecordBufferSize = Math.max(sPlayBufferSize, sRecordBufferSize);
	}

	
	public static void init(){
		logInfo();
		
		sAudioManager = (AudioManager) VippieApplication.getAppContext().getSystemService(
				Context.AUDIO_SERVICE);

		enableSoundPreprocessingIfNeeded();
	}
	
	private static void enableSoundPreprocessingIfNeeded() {
		SoundPreprocessingConfig soundPreprocessingConfig = ConfigManager.getAudioConfiguration().getSoundPreprocessing();
		// Native sound preprocessing is enabled only when the configuration supplies settings for
		// it, using the frame size and rate computed above.
		if (soundPreprocessingConfig != null) {
			AppLog.info("Sound preprocessing: " + soundPreprocessingConfig);
			PJSIPWrapper.enableSoundPreprocessing(FRAME_SIZE, getSampleRate(), soundPreprocessingConfig.getNoiseSuppression(), soundPreprocessingConfig.getGainControl(), soundPreprocessingConfig.getEchoCancellation());
		}
	}

	private static void logInfo() {
		AudioConfiguration audioConfiguration = ConfigManager.getAudioConfiguration();
		AppLog.info("Configuration: " + audioConfiguration);
		AppLog.info(String.format("jniSoundSampleRate: %d", SAMPLE_RATE));
		AppLog.info(String.format("supportsOpenSL: %b useOpenSL: %b", AudioConfiguration.supportsOpenSl(), audioConfiguration.isOpenSlEnabled()));
		AppLog.info(String.format("mips: %f", DeviceInfo.getCpuInfo().bogoMips));
	}

	public static void close() {
		AppLog.verbose("PJSIPAudio.close()");
		sAudioManager = null;
	}

	public static void start() {
		AppLog.verbose("PJSIPAudio.start()");
		// sendBroadcast is asynchronous, so the settings logged next may come before
		// AudioController has applied IN_CALL. sAudioManager must already be set by init.
		AudioController.sendInCallBroadcast(VippieApplication.getAppContext());

		AppLog.debug("PJSIPAudio Audio Manager settings before starting playing/recording...");
		logAudioManagerSettings();
	}

	private static void logAudioManagerSettings() {
		AppLog.debug("PJSIPAudio audio mode: " + sAudioManager.getMode());
		AppLog.debug("PJSIPAudio stream volume: " + sAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		AppLog.debug("PJSIPAudio stream max volume: " + sAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		AppLog.debug("PJSIPAudio mic mute: " + sAudioManager.isMicrophoneMute());
		AppLog.debug("PJSIPAudio speakerphone on: " + sAudioManager.isSpeakerphoneOn());
		AppLog.debug("PJSIPAudio wiredheadset on: " + sAudioManager.isWiredHeadsetOn());
	}

	public static void stop() {
		AppLog.verbose("PJSIPAudio.stop()");
		setSpeaker(false);
		setMute(false);
		AudioController.sendNormalBroadcast(VippieApplication.getAppContext());
	}

	/**
	 * Sets mute mode
	 * 
	 * @param mute
	 */
	public static void setMute(boolean mute) {
		// Only a change of requested state reaches AudioManager, and only if the system mute
		// differs.
		if (mute != sMute) {
			sMute = mute;
			if (sAudioManager != null)
				if (sAudioManager.isMicrophoneMute() != mute)
					sAudioManager.setMicrophoneMute(mute);
		}
	}

	/**
	 * Return if mic is muted or not
	 * 
	 * @return mute mode.
	 */
	public static boolean isMuted() {
		return sMute;
	}

	/**
	 * Activate phone speaker
	 * 
	 * @param turnOn
	 *            , phone with out headset.
	 */
	public static void setSpeaker(boolean turnOn) {
		if (PJSIPAudio.sAudioManager == null) return;
		boolean currentlyEnabled = sAudioManager.isSpeakerphoneOn();
		AppLog.debug(String.format("PJSIPAudio enabling speaker: %b currentlyEnabled: %b", turnOn, currentlyEnabled));
		if (turnOn == currentlyEnabled)
			AppLog.warn("PJSIPAudio speaker already in this state");
		else
			sAudioManager.setSpeakerphoneOn(turnOn);
	}

	/**
	 * Returns if speaker is on.
	 * 
	 * @return
	 */
	public static boolean isSpeakerEnable() {
		if (sAudioManager == null)
			return false;
		return sAudioManager.isSpeakerphoneOn();
	}

	public static boolean isWiredHeadsetOn() {
		if (sAudioManager == null)
			return false;
		return sAudioManager.isWiredHeadsetOn();
	}

	public static void setBluetoothEnable(boolean turnOn) {
	}

	/**
	 * Get play latency in milliseconds.
	 */
	public static int getPlayLatency() {
		// Treats the buffer size as samples: 3800 at 16000 Hz gives 3800*1000/16000, which is 237
		// ms after integer division.
		int playLatency = (sPlayBufferSize) * 1000 / SAMPLE_RATE;
		AppLog.info("PJSIPAudio: play latency=" + playLatency);
		return playLatency;
	}

	public static int getRecLatency() {
		int recLatency = (sRecordBufferSize) * 1000 / SAMPLE_RATE;
		AppLog.info("PJSIPAudio: rec latency=" + recLatency);
		return recLatency;
	}

	/**
	 * Returns application configuration regarding OpenSL.
	 * 
	 * @return whether user want to use OpenSL library.
	 */
	public static boolean isOpenSLAllowed() {
		return ConfigManager.getAudioConfiguration().isOpenSlEnabled();
	}

	public static int validateAudioClockRate(int audioClock){
		return 0;
	}

}
