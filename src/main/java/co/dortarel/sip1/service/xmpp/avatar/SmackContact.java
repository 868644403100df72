/*
 * Adapts a Smack RosterEntry to the app's RosterItem, reading name and jid from the entry on each
 * call rather than copying them.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.RosterItem;

import org.jivesoftware.smack.RosterEntry;

public final class SmackContact extends RosterItem {
	private RosterEntry entry;

	public SmackContact(RosterEntry entry) {
		this.entry = entry;
	}

	@Override
	public String getName() {
		return entry.getName();
	}

	@Override
	public String getJid() {
		return entry.getUser();
	}
}
