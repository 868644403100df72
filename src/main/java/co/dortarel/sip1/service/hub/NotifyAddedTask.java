package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class NotifyAddedTask implements Runnable {
    final HubService service;
    final XmppAccount contact;

    NotifyAddedTask(HubService service, XmppAccount contact) {
        super();
        this.service = service;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // onContactAdded fires only when connect returns true. A failed connect is never reported
        // to the listener.
        if (service.xmpp.connect(contact)) {
            if(service.listener != null) {
                service.listener.onContactAdded(contact);
            }
        }
    }
}
