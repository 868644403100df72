/*
 * Runnable that passes one account to the hub service's XMPP manager for update and, when
 * updateAccount returns true, calls onAccountUpdated, which carries no account.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class UpdateAccountTask implements Runnable {
    final HubService service;
    final XmppAccount account;

    UpdateAccountTask(HubService service, XmppAccount account) {
        super();
        this.service = service;
        this.account = account;
    }

    @Override
    public final void run() {
        // Only an account whose stored settings changed triggers onAccountUpdated. When only its
        // presence is applied, the listener hears nothing.
        if(service.xmpp.updateAccount(account)) {
            // A null listener means a successful update goes unreported.
            if(service.listener != null) {
                service.listener.onAccountUpdated();
            }
        }
    }
}
