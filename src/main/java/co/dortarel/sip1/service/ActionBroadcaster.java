/*
 * Runnable that, when run, broadcasts an Intent carrying only the given action through the held
 * service.
 */
package co.dortarel.sip1.service;

import android.content.Intent;

final class ActionBroadcaster implements Runnable {
	final SipService service;
	final String action;
	ActionBroadcaster(SipService service, String action) {
		this.service = service;
		this.action = action;
	}
	@Override
	public final void run() {
		Intent intent = new Intent(action);
		service.sendBroadcast(intent);
	}
}
