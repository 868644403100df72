package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

/**
 * Reports one account's connection state and error. Both are fetched before the listener check, so
 * they are read even when no listener is set.
 */
final class NotifyStatusTask implements Runnable {
    final HubService service;
    final XmppAccount contact;

    NotifyStatusTask(HubService service, XmppAccount contact) {
        super();
        this.service = service;
        this.contact = contact;
    }

    @Override
    public final void run() {
        ConnectionState state = service.xmpp.getConnectionState(contact);
        XmppError error = service.xmpp.getError(contact);

        if (service.listener != null) {
            service.listener.onContactStatusChanged(contact, state, error);
        }
    }
}
