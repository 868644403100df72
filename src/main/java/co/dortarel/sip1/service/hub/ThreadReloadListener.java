/*
 * Turns contact-related XMPP events into a fresh LoadCursorTask on ContactListService's worker
 * thread. These are account and contact presence, roster updates, additions, deletions, vCards and
 * resets. Connection state changes are left with the empty inherited body. Each task reloads with
 * whatever filter is current and reports through onCursorLoaded, even after a search.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppPresence;

import com.jalvatra.util.AppLog;

final class ThreadReloadListener extends ContactEventAdapter {
    final ContactListService service;

    ThreadReloadListener(ContactListService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onAccountPresenceChanged(XmppAccount account, int presence, String status) {
        // service.listener is read when the event arrives. Events arriving close together each
        // queue their own full reload; none are merged.
        service.execute(new LoadCursorTask(service, service.listener));
    }

    @Override
    public final void onPresenceChanged(XmppPresence presence) {
        AppLog.debug("SocialHubProvider: onPresenceChanged()");
        service.execute(new LoadCursorTask(service, service.listener));
    }

    @Override
    public final void onContactsUpdated() {
        service.execute(new LoadCursorTask(service, service.listener));
    }

    @Override
    public final void onContactDeleted() {
        service.execute(new LoadCursorTask(service, service.listener));
    }

    @Override
    public final void onVCardReceived(XmppAccount account, XmppVCard vcard) {
        service.execute(new LoadCursorTask(service, service.listener));
    }

    @Override
    public final void onContactAdded() {
        service.execute(new LoadCursorTask(service, service.listener));
    }

    @Override
    public final void onReset() {
        service.execute(new LoadCursorTask(service, service.listener));
    }
}
