/*
 * Reads an account's current connection state and last error from the XMPP manager on the worker
 * thread. It reports them through onConnectionStateChanged, the same callback
 * ServiceEventForwarder uses for live changes.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

final class NotifyStatusTask implements Runnable {
    final HubService service;
    final XmppAccount account;

    NotifyStatusTask(HubService service, XmppAccount account) {
        super();
        this.service = service;
        this.account = account;
    }

    @Override
    public final void run() {
        ConnectionState state = service.xmpp.getConnectionState(account);
        XmppError error = service.xmpp.getError(account);

        // The listener is read when the task runs; if it is null, the report is dropped.
        if (service.listener != null) {
            service.listener.onConnectionStateChanged(account, state, error);
        }
    }
}
