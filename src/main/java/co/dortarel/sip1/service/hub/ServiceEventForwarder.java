package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

/**
 * Relays XMPP manager events to the HubService listener. The listener is read on every event, so
 * events arriving while it is null are dropped.
 */
final class ServiceEventForwarder extends ContactEventAdapter {
    final HubService service;

    ServiceEventForwarder(HubService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onMessageStatusChanged(XmppAccount contact, int messageId, String status) {
        if (service.listener != null) {
            service.listener.onMessageStatusChanged(contact, messageId, status);
        }
    }

    @Override
    public final void onPresenceChanged2(XmppPresence status) {
        if (service.listener != null) {
            HubCallback callback = service.listener;
        }
    }

    @Override
    public final void onContactEvent(XmppAccount contact, XmppVCard vcard) {
        if (service.listener != null) {
            service.listener.onContactEvent(contact, vcard);
        }
    }

    @Override
    public final void onContactStatusChanged(XmppAccount contact, ConnectionState state, XmppError error) {
        if (service.listener != null) {
            service.listener.onContactStatusChanged(contact, state, error);
        }
    }

    /**
     * Contact updates and connection changes are not forwarded here. HubService reports updates
     * only through NotifyUpdatedTask.
     */
    @Override
    public final void onContactsUpdated() {
    }

    @Override
    public final void onConnectionChanged() {
    }

    @Override
    public final void onRosterChanged() {
        if (service.listener != null) {
            service.listener.onRosterChanged();
        }
    }
}
