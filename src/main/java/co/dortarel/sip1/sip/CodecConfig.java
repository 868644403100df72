package co.dortarel.sip1.sip;

import com.jalvatra.util.Log2;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.settings.Setting;
import co.dortarel.sip1.settings.SettingsStore;

import com.jalvatra.sip.ay;
import com.jalvatra.sip.az;

public final class CodecConfig extends com.jalvatra.sip.ab {
	private final static ay[] codecs = { 
		// AUDIO
		new ay("G729", 15, 0), 
		new ay("G722/16000", 14, 0), 
		new ay("PCMU/8000", 13, 0), 
		new ay("PCMA/8000", 12, 0), 
		new ay("SILK/8000", 8, 0), 
		new ay("SILK/12000", 7, 0), 
		new ay("SILK/16000", 6, 0), 
		new ay("SILK/24000", 5, 0), 
		new ay("GSM/8000", 11, 0), 
		new ay("AMR/8000/1", 10, 0), 
		new ay("AMR-WB/16000/1", 9, 0), 
		new ay("speex/16000", 4, 0), 
		new ay("speex/8000", 3, 0), 
		new ay("ILBC/8000", 2, 0), 
		new ay("opus/48000", 1, 0),
		
		// VIDEO
		new ay("H264/116", 16, 1), 
		new ay("H264/117", 0, 1), 
		new ay("VP8/121", 8, 1), 
		new ay("H263-1998/115", 4, 1), 
		new ay("H263/34", 2, 1) 
		};

	protected CodecConfig() {
	}

	@Override
	public final void a(az config) {
		super.a(config);
	}

	@Override
	public final void a() {
		super.a();
	}

	@Override
	public final ay[] b() {
		return codecs;
	}

	@Override
	public final void c() {
		SettingsStore settings = VippieApplication.getSettings().getPreferenceStore();
		ay[] codecs = b();
		int count = codecs.length;
		for (int j = 0; j < count; j++) {
			Setting setting;
			ay codec = codecs[j];
			boolean enabled;
			if ((codec.d())
					|| ((setting = settings.getSetting(("settings_key_" + codec.a()).replace("/", "_").replace("-", "_"))) == null)
					|| (!setting.getBoolean()))
				enabled = false;
			else
				enabled = true;
			codec.a(enabled);
		}
		super.c();
	}

	@Override
	public final void a(ay codec) {
		try {
			Log2.info(codec.a() + " - priority: " + codec.b() + " - type: " + codec.c());
			SipManager.getService().setCodecPriority(codec.a(), codec.b(), codec.c());
		} 
		catch (Exception e) {
			Log2.debug(e);
		}
	}
}
