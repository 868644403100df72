/*
 * Wraps a Smack Roster as an XmppRoster and registers a RosterChangeListener on it at
 * construction, so later roster changes flow into this object's items. createPresence builds an
 * XmppPresence for one jid from the Smack roster's current presence.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.RosterItem;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.XmppRoster;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

public final class SmackRoster extends XmppRoster {
	Roster roster;
	private final RosterListener rosterListener = new RosterChangeListener(this);

	public SmackRoster(Roster smackRoster) {
		roster = smackRoster;
		roster.addRosterListener(rosterListener);
	}

	@Override
	protected final void addItem(RosterItem contact) {
		super.addItem(contact);
	}

	@Override
	public final XmppPresence createPresence(String fromJid) {
		String status = "";
		Presence presence = roster.getPresence(fromJid);
		// When the roster has no presence for the jid, the status code stays -1 and the status
		// text stays empty.
		int imState = -1;
		if (presence != null) {
			imState = PresenceMapper.toStatusCode(presence);
			status = presence.getStatus();
		}
		return new XmppPresence(fromJid, imState, status);
	}

}
