package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class NotifyUpdatedTask implements Runnable {
    final HubService service;
    final XmppAccount account;

    NotifyUpdatedTask(HubService service, XmppAccount account) {
        super();
        this.service = service;
        this.account = account;
    }

    @Override
    public final void run() {
        // Only an active account triggers onAccountUpdated. Updates for inactive accounts are
        // dropped without notice.
        if(service.xmpp.updateAccount(account)) {
            if(service.listener != null) {
                service.listener.onAccountUpdated();
            }
        }
    }
}
