/*
 * Gives an empty body to each contact, presence, connection and reset event, so a listener
 * registered with the XMPP manager overrides only the events it handles. Any event it does not
 * override is silently ignored.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

public class ContactEventAdapter {
    public void onVCardReceived(XmppAccount account, XmppVCard vcard) {
    }

    public void onContactsUpdated() {
    }

    public void onConnectionStateChanged(XmppAccount account, ConnectionState state, XmppError error) {
    }

    public void onAccountPresenceChanged(XmppAccount account, int presence, String status) {
    }

    public void onPresenceChanged(XmppPresence presence) {
    }

    public void onContactAdded() {
    }

    public void onContactDeleted() {
    }

    public void onReset() {
    }
}
