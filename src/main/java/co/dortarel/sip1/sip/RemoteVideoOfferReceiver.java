/*
 * For each remote video offer broadcast, queues a RemoteVideoOfferHandler for the EXTRA_CALL_ID
 * call through SipCallsManager.runOnCall.
 */
package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RemoteVideoOfferReceiver extends BroadcastReceiver {
	final SipCallsManager manager;
	
	RemoteVideoOfferReceiver(SipCallsManager owner) {
		manager = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		manager.runOnCall(callId, new RemoteVideoOfferHandler(manager));		
	}
}
