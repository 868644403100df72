/*
 * Keeps a SmackRoster in step with the Smack roster it wraps. Added and updated addresses are
 * looked up in the Smack roster, wrapped as SmackContact and passed to the SmackRoster, while
 * deleted addresses are passed through as they arrive. A presence change is forwarded only when it
 * maps differently from the roster's presence for the same address. SmackRoster registers this
 * listener in its constructor.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import java.util.ArrayList;
import java.util.Collection;

import co.dortarel.sip1.service.xmpp.XmppPresence;
import com.jalvatra.util.AppLog;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

final class RosterChangeListener implements RosterListener {
	final SmackRoster roster;

	RosterChangeListener(SmackRoster roster) {
		this.roster = roster;
	}

	@Override
	public void entriesAdded(Collection addresses) {
		AppLog.info(String.format("XMPP asmack roster - entries added: %d", addresses.size()));
		Collection<SmackContact> contacts = new ArrayList<SmackContact>(addresses.size());
		for (Object address : addresses) {
			// Each address is resolved against the wrapped Smack roster, so the new contact reads
			// its name and jid from the roster's entry.
			RosterEntry entry = roster.roster.getEntry((String) address);
			contacts.add(new SmackContact(entry));
		}
		roster.addItems(contacts);
	}

	@Override
	public void entriesDeleted(Collection addresses) {
		AppLog.info(String.format("XMPP asmack roster - entries deleted: %d", addresses.size()));
		roster.removeItems(addresses);
	}

	@Override
	public void entriesUpdated(Collection addresses) {
		AppLog.info(String.format("XMPP asmack roster - entries updated: %d", addresses.size()));
		Collection<SmackContact> contacts = new ArrayList<SmackContact>(addresses.size());
		for (Object address : addresses) {
			RosterEntry entry = roster.roster.getEntry((String) address);
			contacts.add(new SmackContact(entry));
		}
		roster.updateItems(contacts);
	}

	@Override
	public void presenceChanged(Presence presence) {
		final String fromJid = presence.getFrom();
		AppLog.info(String.format(
				"XMPP asmack roster - presence changed jid: %s presence: %s(%s) status: %s",
				fromJid, presence.getType(), presence.getMode(), presence.getStatus()));
		Presence otherPresence = roster.roster.getPresence(fromJid);
		XmppPresence ourPres = PresenceMapper.toContactPresence(presence);
		XmppPresence theirPres = PresenceMapper.toContactPresence(otherPresence);
		// ourPres maps the presence carried by this packet, and theirPres maps the presence the
		// Smack roster reports for the same jid. When both mappings give the same object nothing
		// is sent; otherwise the roster's view, theirPres, is notified.
		if (ourPres == theirPres) {
			return;
		}
		roster.notifyPresence(theirPres);
	}

}
