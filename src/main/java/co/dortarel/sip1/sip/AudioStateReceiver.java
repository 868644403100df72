/*
 * Turns each audio media state broadcast into an AudioMediaStateHandler and hands it, with the
 * EXTRA_CALL_ID value, to SipCallsManager.runOnCall. The receiver keeps no state of its own.
 */
package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AudioStateReceiver extends BroadcastReceiver {
	final SipCallsManager manager;
	
	AudioStateReceiver(SipCallsManager owner) {
		manager = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		int audioMediaState = intent.getExtras().getInt("EXTRA_AUDIO_MEDIA_STATE");
		manager.runOnCall(callId, new AudioMediaStateHandler(manager, audioMediaState));
	}
}
