/*
 * Dispatches on the intent action. Both init actions mark the engine ready, presence broadcasts go
 * to the presence manager, and any other action is ignored.
 */
package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The engine service's broadcasts for the SIP manager: service ready and presence. (Registration
 * has RegStateReceiver; calls the calls manager's receivers; messages the messages part's.)
 */
final class SipEventReceiver extends BroadcastReceiver {
	final SipManager manager;

	SipEventReceiver(SipManager owner) {
		manager = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Both actions lead to onServiceInited, so a service that was already running before
		// binding still lets the parts start.
		if ("co.dortarel.sip1.SERVICE_INITED".equals(action) || "co.dortarel.sip1.SERVICE_ALREADY_INITED".equals(action)) {
			manager.onServiceInited();
		} else if ("co.dortarel.sip1.SIP_PRESENCE".equals(action)) {
			// A missing EXTRA_STATUS reads as 0, and missing string extras reach the presence
			// manager as null.
			manager.getPresenceManager().onPresence(intent.getStringExtra("EXTRA_URI"), intent.getIntExtra("EXTRA_STATUS", 0),
					intent.getStringExtra("EXTRA_STATUS_INFO"));
		} else if ("co.dortarel.sip1.SIP_PRESENCE_SUBSCRIPTION_REQUEST".equals(action)) {
			manager.getPresenceManager().onSubscriptionRequest(intent.getStringExtra("EXTRA_URI"));
		}
	}
}
