package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppException;

import com.jalvatra.util.Log2;

final class SetContactTask implements Runnable {
    final HubService service;
    final XmppAccount contact;
    final XmppContact contactInfo;

    SetContactTask(HubService service, XmppAccount contact, XmppContact contactInfo) {
        super();
        this.service = service;
        this.contact = contact;
        this.contactInfo = contactInfo;
    }

    @Override
    public final void run() {
        // A failed save is logged and swallowed here. The caller gets no callback for either
        // success or failure.
        try {
            service.xmpp.addContact(contact, contactInfo);
        } catch (XmppException e) {
            Log2.error(e);
            e.getError().getCode();
        }
    }
}
