/*
 * Runnable that removes one account through the hub service's XMPP manager and, on success, passes
 * the same account object to the listener.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class RemoveAccountTask implements Runnable {
    final HubService service;
    final XmppAccount account;

    RemoveAccountTask(HubService service, XmppAccount account) {
        super();
        this.service = service;
        this.account = account;
    }

    @Override
    public final void run() {
        // onAccountRemoved fires only when removeAccount returns true. Otherwise the listener hears
        // nothing.
        if (service.xmpp.removeAccount(account)) {
            // Checked at run time; with no listener set, a successful removal goes unreported.
            if (service.listener != null) {
                service.listener.onAccountRemoved(account);
            }
        }
    }
}
