package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

import java.util.List;

/**
 * Calls come from HubService's worker thread or from the XMPP manager's event thread, so receivers
 * must not assume they are on the main thread.
 */
public interface HubCallback {
    void onContactsUpdated();

    void onContactsLoaded(List contacts);

    void onContactRemoved(XmppAccount account);

    void onContactAdded(XmppAccount account);

    void onMessageStatusChanged(XmppAccount contact, int messageId, String status);

    void onRosterChanged();

    void onContactEvent(XmppAccount contact, XmppVCard vcard);

    void onContactStatusChanged(XmppAccount contact, ConnectionState state, XmppError error);
}
