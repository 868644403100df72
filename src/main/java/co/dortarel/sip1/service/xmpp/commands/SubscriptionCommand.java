/*
 * Asks the session to send a subscription request to one JID, at default priority 1. Nothing is
 * broadcast afterwards.
 */
package co.dortarel.sip1.service.xmpp.commands;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.service.xmpp.core.ListenerBroadcaster;
import com.jalvatra.util.AppLog;

import java.lang.String;

public final class SubscriptionCommand extends Command {
	private String jid;

	public SubscriptionCommand(final XmppAccount account, final String jid) {
		super(account);
		this.jid = jid;
	}

	@Override
	public final void execute(final XmppSession session, final ListenerBroadcaster listeners) throws XmppException {
		AppLog.debug(String.format("XMPP connection - sending subsription request to: %s", jid));

		session.subscribe(jid);
	}

	/**
	 * The command thread's error log uses this text, so a failed request shows which JID it
	 * targeted.
	 */
	@Override
	public final String toString() {
		return String.format("Subscription request: %s", jid);
	}
}
