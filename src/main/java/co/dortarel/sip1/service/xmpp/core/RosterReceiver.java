/*
 * Swaps the roster an AccountHandler holds when a new one arrives, under the handler's lock, and
 * moves the handler's rosterListener onto the new roster.
 */
package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppEventAdapter;
import co.dortarel.sip1.service.xmpp.XmppRoster;

import com.jalvatra.util.AppLog;

/**
 * Receives the roster delivered by the roster command.
 */
final class RosterReceiver extends XmppEventAdapter {
    /**
     * This is the handler whose roster and rosterListener fields are rewritten.
     */
    final AccountHandler accountHandler;

    RosterReceiver(AccountHandler handler) {
        super();
        accountHandler = handler;
    }

	@Override
	public final void onRosterChanged(XmppAccount account, XmppRoster xRoster) {
        AppLog.debug("XMPP account handler - roster retrieved");
        // Moves the forwarder from the old roster to the new one, so two rosters never feed it at
        // once. A null xRoster throws at addListener.
        synchronized(accountHandler.lock) {
            // On the first roster there is no old listener to remove.
            if(accountHandler.roster != null)
                accountHandler.roster.removeListener(accountHandler.rosterListener);
            accountHandler.roster = xRoster;
            accountHandler.roster.addListener(accountHandler.rosterListener);
        }
    }
}
