package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class NotifyUpdatedTask implements Runnable {
    final HubService service;
    final XmppAccount contact;

    NotifyUpdatedTask(HubService service, XmppAccount contact) {
        super();
        this.service = service;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // Only an active account triggers onContactsUpdated. Updates for inactive accounts are
        // dropped without notice.
        if(service.xmpp.updateAccount(contact)) {
            if(service.listener != null) {
                service.listener.onContactsUpdated();
            }
        }
    }
}
