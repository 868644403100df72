/*
 * Maps roster changes into contact events for the handler's account. Added and updated RosterItems
 * become XmppContacts, removed items arrive as jid strings, and presence changes pass straight
 * through. getAccount is called once per item and takes the handler's lock each time.
 */
package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.service.xmpp.RosterItem;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.XmppRoster;
import co.dortarel.sip1.service.xmpp.XmppRosterListener;
import co.dortarel.sip1.service.xmpp.XmppUri;

import java.util.Collection;
import java.util.Iterator;

final class ContactListForwarder implements XmppRosterListener {
    final AccountHandler accountHandler;

    ContactListForwarder(AccountHandler handler) {
        accountHandler = handler;
    }

	@Override
	public final void onRosterAdded(XmppRoster roster, Collection items) {
        // The collection is raw, so an element that is not a RosterItem throws ClassCastException
        // and stops the rest from being reported.
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            RosterItem item = (RosterItem) iterator.next();
            accountHandler.registry.getListeners().onContactAdded(accountHandler.getAccount(), toContact(item, roster));
        }
    }

    @Override
    public final void onItemsRemoved(Collection items) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            String jid = (String) iterator.next();
            // Each removed jid, which must be a String, is reported as onContactDeleted.
            accountHandler.registry.getListeners().onContactDeleted(accountHandler.getAccount(), jid);
        }
    }

    @Override
    public final void onRosterUpdated(XmppRoster roster, Collection items) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            RosterItem item = (RosterItem) iterator.next();
            // Each updated RosterItem is reported as onContactUpdated.
            accountHandler.registry.getListeners().onContactUpdated(accountHandler.getAccount(), toContact(item, roster));
        }
    }

    @Override
    public final void onPresence(XmppPresence presence) {
        accountHandler.registry.getListeners().onPresenceChanged(accountHandler.getAccount(), presence);
    }

    private static XmppContact toContact(RosterItem item, XmppRoster roster) {
        String jid = item.getJid();
        XmppUri uri = XmppUri.parse(jid);
        return new XmppContact(-1L, uri, item.getName(), roster.createPresence(jid).getStatus());
    }
}
