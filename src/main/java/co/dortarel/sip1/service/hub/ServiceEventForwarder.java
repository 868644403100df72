/*
 * Passes XMPP manager events on to HubService's current HubCallback. Account presence, vCards,
 * connection state changes and contact additions are forwarded with their arguments, while roster
 * updates and deletions are dropped. Each forward reads service.listener when the event arrives
 * and skips it when null, so events before setListener are lost. onReset is inherited and does
 * nothing.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

final class ServiceEventForwarder extends ContactEventAdapter {
    final HubService service;

    ServiceEventForwarder(HubService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onAccountPresenceChanged(XmppAccount account, int presence, String status) {
        if (service.listener != null) {
            service.listener.onAccountPresenceChanged(account, presence, status);
        }
    }

    /**
     * Presence of individual contacts goes no further than this; HubCallback has no method that
     * receives it.
     */
    @Override
    public final void onPresenceChanged(XmppPresence presence) {
        if (service.listener != null) {
            HubCallback callback = service.listener;
        }
    }

    @Override
    public final void onVCardReceived(XmppAccount account, XmppVCard vcard) {
        if (service.listener != null) {
            service.listener.onVCardReceived(account, vcard);
        }
    }

    @Override
    public final void onConnectionStateChanged(XmppAccount account, ConnectionState state, XmppError error) {
        if (service.listener != null) {
            service.listener.onConnectionStateChanged(account, state, error);
        }
    }

    /**
     * Stored rosters and deleted contacts are not forwarded here. HubService reports updates
     * only through UpdateAccountTask.
     */
    @Override
    public final void onContactsUpdated() {
    }

    @Override
    public final void onContactDeleted() {
    }

    @Override
    public final void onContactAdded() {
        if (service.listener != null) {
            service.listener.onContactAdded();
        }
    }
}
