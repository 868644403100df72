/*
 * Reads EXTRA_IS_VIDEO_CALL_REQUESTED as an int and queues it, as a video media state, in a
 * VideoMediaStateHandler for the EXTRA_CALL_ID call.
 */
package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoRequestReceiver extends BroadcastReceiver {
	final SipCallsManager manager;
	
	VideoRequestReceiver(SipCallsManager owner) {
		manager = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		int videoMediaState = intent.getExtras().getInt("EXTRA_IS_VIDEO_CALL_REQUESTED");
		manager.runOnCall(callId, new VideoMediaStateHandler(manager, videoMediaState));
	}
}
