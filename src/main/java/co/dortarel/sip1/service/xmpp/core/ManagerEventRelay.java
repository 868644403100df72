/*
 * Relays every status change or received event from the event notifier as onReset on each of the
 * manager's contact listeners, ignoring the event data.
 */
package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.service.hub.ContactEventAdapter;

import com.jalvatra.events.EventData;
import com.jalvatra.events.EventNotifierListener;

final class ManagerEventRelay implements EventNotifierListener {

	final XmppManagerImpl manager;

	ManagerEventRelay(XmppManagerImpl manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onStatusChanged(int i) {
		notifyListeners();
	}

	@Override
	public void onEventReceived(EventData event) {
		notifyListeners();
	}

	private void notifyListeners() {
		// Iterates the manager's copy-on-write set directly, so it walks a snapshot taken when the
		// loop starts.
		for (Object l : manager.listeners) {
			((ContactEventAdapter)l).onReset();
		}
	}

}
