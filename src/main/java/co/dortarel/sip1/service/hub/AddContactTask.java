/*
 * Runnable that saves one contact under one account through the hub service's XMPP manager when
 * run; unlike the account tasks, it never reads the service's listener.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppException;

import com.jalvatra.util.AppLog;

final class AddContactTask implements Runnable {
    final HubService service;
    final XmppAccount account;
    /**
     * Account and contact are fixed at construction and held until run.
     */
    final XmppContact contact;

    AddContactTask(HubService service, XmppAccount account, XmppContact contact) {
        super();
        this.service = service;
        this.account = account;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // A failed save is logged and swallowed here. The caller gets no callback for either
        // success or failure.
        try {
            service.xmpp.addContact(account, contact);
        } catch (XmppException e) {
            AppLog.error(e);
            e.getError().getCode();
        }
    }
}
