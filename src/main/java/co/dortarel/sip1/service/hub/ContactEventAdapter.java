package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

/**
 * No-op base class for XMPP manager callbacks. Subclasses override only the events they handle,
 * and any event not overridden is ignored.
 */
public class ContactEventAdapter {
    public void onContactEvent(XmppAccount contact, XmppVCard vcard) {
    }

    public void onContactsUpdated() {
    }

    public void onContactStatusChanged(XmppAccount contact, ConnectionState status, XmppError error) {
    }

    public void onMessageStatusChanged(XmppAccount contact, int messageId, String status) {
    }

    public void onPresenceChanged2(XmppPresence status) {
    }

    public void onRosterChanged() {
    }

    public void onConnectionChanged() {
    }

    public void onReset() {
    }
}
