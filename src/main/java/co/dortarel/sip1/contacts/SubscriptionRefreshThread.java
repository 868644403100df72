/*
 * Fetches the presence requests of the list's type off the UI thread and hands them to the list's
 * handler as message 1.
 */
package co.dortarel.sip1.contacts;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.SipUri;

/**
 * Loads the watchers in the list's state and posts them to its handler, unless interrupted.
 */
final class SubscriptionRefreshThread extends Thread {
	final PresenceSubscriptionsList list;

	SubscriptionRefreshThread(PresenceSubscriptionsList list) {
		this.list = list;
	}

	@Override
	public final void run() {
		final SipUri[] uris = VippieApplication.getSipManager().getPresenceManager().getRequests(list.listType);
		// An interrupt during loading drops the result, so a superseded refresh never replaces
		// newer items.
		if (!isInterrupted()) {
			list.handler.obtainMessage(1, uris).sendToTarget();
		}
	}
}
