package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class NotifyRemovedTask implements Runnable {
    final HubService service;
    final XmppAccount contact;

    NotifyRemovedTask(HubService service, XmppAccount contact) {
        super();
        this.service = service;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // onContactRemoved fires only when removeAccount returns true. Otherwise the listener hears
        // nothing.
        if (service.xmpp.removeAccount(contact)) {
            if (service.listener != null) {
                service.listener.onContactRemoved(contact);
            }
        }
    }
}
