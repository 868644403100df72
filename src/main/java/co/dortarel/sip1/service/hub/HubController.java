/*
 * Lists what a hub screen can ask of HubService. It can count and load accounts, add, update and
 * remove them, refresh an account's connection status, set its presence, add a contact and shut
 * down. Each request except getCount is queued on HubService's worker thread.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppPresence;

public interface HubController {
    void setListener(HubCallback listener);

    int getCount();

    void loadAccounts();

    void addAccount(XmppAccount account);

    void refreshStatus(XmppAccount account);

    void updateAccount(XmppAccount account);

    void setPresence(XmppAccount account, XmppPresence presence);

    void removeAccount(XmppAccount account);

    void addContact(XmppAccount account, XmppContact contact);

    void shutdown();
}
