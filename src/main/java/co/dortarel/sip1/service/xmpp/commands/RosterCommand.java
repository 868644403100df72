/*
 * Fetches the account's roster from the session and hands it first to the listener given at
 * construction, then to all broadcast listeners, at default priority 1.
 */
package co.dortarel.sip1.service.xmpp.commands;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppEventListener;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.XmppRoster;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.service.xmpp.core.ListenerBroadcaster;
import com.jalvatra.util.AppLog;

public final class RosterCommand extends Command {
	/**
	 * Called without a null check. A null here ends the command with an exception before the
	 * broadcast, and the command thread logs that exception.
	 */
	private XmppEventListener listener;

	public RosterCommand(final XmppAccount account, final XmppEventListener listener) {
		super(account);
		this.listener = listener;
	}

	@Override
	public final void execute(final XmppSession session, final ListenerBroadcaster listeners) throws XmppException {
		AppLog.debug("XMPP connection - roster retrieve");

		final XmppRoster roster = session.retrieveRoster();

		// the command's own listener is notified before the broadcast
		listener.onRosterChanged(getAccount(), roster);
		listeners.onRosterChanged(getAccount(), roster);
	}
}
