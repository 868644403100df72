/*
 * Runnable that adds one account through the hub service's XMPP manager and reports a successful
 * add to the service's listener, if one is set.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class AddAccountTask implements Runnable {
    final HubService service;
    final XmppAccount account;

    AddAccountTask(HubService service, XmppAccount account) {
        super();
        this.service = service;
        this.account = account;
    }

    @Override
    public final void run() {
        // onAccountAdded fires only when addAccount returns true. A failed add is never reported
        // to the listener.
        if (service.xmpp.addAccount(account)) {
            // The listener is read at run time; with none set, a successful add goes unreported.
            if(service.listener != null) {
                service.listener.onAccountAdded(account);
            }
        }
    }
}
