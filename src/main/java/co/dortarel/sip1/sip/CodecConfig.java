/*
 * Codec manager built on a fixed table of audio and video codecs. initCodecs turns each codec on
 * or off from a boolean in the preference store, then hands over to the base class. applyCodec
 * sends one codec's name, priority and type to the SIP service. start and stop only delegate to
 * the base class.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.settings.Setting;
import co.dortarel.sip1.settings.SettingsStore;

import com.jalvatra.sip.Codec;
import com.jalvatra.sip.SipRegistrationState;

public final class CodecConfig extends com.jalvatra.sip.CodecManager {
	/**
	 * getCodecs returns this static array itself, so the enabled flags set in initCodecs stay on
	 * these shared objects. The last argument separates the audio entries (0) from the video
	 * entries (1), matching the section comments.
	 */
	private final static Codec[] codecs = { 
		// AUDIO
		new Codec("G729", 15, 0), 
		new Codec("G722/16000", 14, 0), 
		new Codec("PCMU/8000", 13, 0), 
		new Codec("PCMA/8000", 12, 0), 
		new Codec("SILK/8000", 8, 0), 
		new Codec("SILK/12000", 7, 0), 
		new Codec("SILK/16000", 6, 0), 
		new Codec("SILK/24000", 5, 0), 
		new Codec("GSM/8000", 11, 0), 
		new Codec("AMR/8000/1", 10, 0), 
		new Codec("AMR-WB/16000/1", 9, 0), 
		new Codec("speex/16000", 4, 0), 
		new Codec("speex/8000", 3, 0), 
		new Codec("ILBC/8000", 2, 0), 
		new Codec("opus/48000", 1, 0),
		
		// VIDEO
		new Codec("H264/116", 16, 1), 
		new Codec("H264/117", 0, 1), 
		new Codec("VP8/121", 8, 1), 
		new Codec("H263-1998/115", 4, 1), 
		new Codec("H263/34", 2, 1) 
		};

	protected CodecConfig() {
	}

	@Override
	public final void start(SipRegistrationState config) {
		super.start(config);
	}

	@Override
	public final void stop() {
		super.stop();
	}

	@Override
	public final Codec[] getCodecs() {
		return codecs;
	}

	@Override
	public final void initCodecs() {
		SettingsStore settings = VippieApplication.getSettings().getPreferenceStore();
		Codec[] codecs = getCodecs();
		int count = codecs.length;
		for (int j = 0; j < count; j++) {
			Setting setting;
			Codec codec = codecs[j];
			boolean enabled;
			// A codec is on only if it is not forced off, its setting exists, and the setting is
			// true; a missing setting turns it off. In the key, / and - become _, so
			// AMR-WB/16000/1 reads settings_key_AMR_WB_16000_1.
			if ((codec.isForcedOff())
					|| ((setting = settings.getSetting(("settings_key_" + codec.getName()).replace("/", "_").replace("-", "_"))) == null)
					|| (!setting.getBoolean()))
				enabled = false;
			else
				enabled = true;
			codec.setEnabled(enabled);
		}
		// This runs after every flag is set, so the base class sees the final choices.
		super.initCodecs();
	}

	@Override
	public final void applyCodec(Codec codec) {
		try {
			AppLog.info(codec.getName() + " - priority: " + codec.getPriority() + " - type: " + codec.getType());
			SipManager.getService().setCodecPriority(codec.getName(), codec.getPriority(), codec.getType());
		} 
		catch (Exception e) {
			AppLog.debug(e);
		}
	}
}
