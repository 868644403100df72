/*
 * Sends a presence code and status text through the session, then tells the broadcast listeners
 * the account's presence changed. Priority 0 puts it ahead of default-priority commands waiting in
 * the queue.
 */
package co.dortarel.sip1.service.xmpp.commands;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.service.xmpp.core.ListenerBroadcaster;
import com.jalvatra.util.AppLog;

import java.lang.String;

public class PresenceCommand extends Command {

	public PresenceCommand(final XmppAccount account, final int presence, final String status) {
		super(account, 0);
		this.presence = presence;
		this.status = status;
	}

	/**
	 * These fields are public and mutable, so a change made while the command is still queued is
	 * what gets sent.
	 */
	public int presence;
	public String status;

	@Override
	public void execute(final XmppSession session, final ListenerBroadcaster listeners) throws XmppException {
		AppLog.debug(String.format("XMPP connection - sending presence: %d status: %s",
			presence, status));

		session.sendPresence(presence, status);

		// Reached only after sendPresence returns; if it throws, no change is broadcast.
		listeners.onAccountPresenceChanged(getAccount(), presence, status);
	}

	@Override
	public String toString() {
		return String.format("Presence: %d Status: %s", presence, status);
	}
}
