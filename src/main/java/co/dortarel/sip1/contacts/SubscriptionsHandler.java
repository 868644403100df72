/*
 * Applies the watcher array from a refresh thread to the adapter on the handler's thread; other
 * message codes are ignored.
 */
package co.dortarel.sip1.contacts;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.sip.SipUri;

/**
 * Shows the watchers that a refresh loaded (what 1).
 */
final class SubscriptionsHandler extends Handler {
	final PresenceSubscriptionsList list;

	SubscriptionsHandler(PresenceSubscriptionsList list) {
		this.list = list;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			list.adapter.setItems((SipUri[]) msg.obj);
		}
	}
}
