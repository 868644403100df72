/*
 * Receives XmppRoster changes; onItemsRemoved gets the JID strings that were removed, not
 * RosterItems.
 */
package co.dortarel.sip1.service.xmpp;

import java.util.Collection;

public interface XmppRosterListener {

	void onRosterAdded(XmppRoster roster, Collection items);

	void onItemsRemoved(Collection items);

	void onRosterUpdated(XmppRoster roster, Collection items);

	void onPresence(XmppPresence presence);

}
