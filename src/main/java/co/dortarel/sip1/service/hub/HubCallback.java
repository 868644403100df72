/*
 * Receives the results and events that HubService reports: account list loads and changes, each
 * account's presence, its connection state with any error, added contacts and received vCards.
 * NotifyStatusTask calls onConnectionStateChanged from the worker thread.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

import java.util.List;

public interface HubCallback {
    void onAccountUpdated();

    void onAccountsLoaded(List accounts);

    void onAccountRemoved(XmppAccount account);

    void onAccountAdded(XmppAccount account);

    void onAccountPresenceChanged(XmppAccount account, int presence, String status);

    void onContactAdded();

    void onVCardReceived(XmppAccount account, XmppVCard vcard);

    void onConnectionStateChanged(XmppAccount account, ConnectionState state, XmppError error);
}
