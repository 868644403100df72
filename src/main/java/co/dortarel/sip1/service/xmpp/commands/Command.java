/*
 * Base for queued XMPP work. Each subclass carries its own arguments plus the account, and the
 * executor's priority queue takes lower priority values first.
 */
package co.dortarel.sip1.service.xmpp.commands;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.service.xmpp.core.ListenerBroadcaster;

public abstract class Command {

	/**
	 * Defaults to 1. Presence and message commands pass 0 so they run earlier, and vCard lookups
	 * pass 2 so they run later.
	 */
	private int priority;
	private XmppAccount account;

	public Command(XmppAccount account) {
		this.priority = 1;
		this.account = account;
	}

	public Command(XmppAccount account, int priority) {
		this.account = account;
		this.priority = priority;
	}

	public final int getPriority() {
		return priority;
	}

	public final XmppAccount getAccount() {
		return account;
	}

	public abstract void execute(XmppSession session, ListenerBroadcaster listeners) throws XmppException;
}
