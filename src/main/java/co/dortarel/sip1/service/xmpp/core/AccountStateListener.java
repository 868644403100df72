/*
 * Turns connection lifecycle callbacks into registry events for one AccountHandler. On connect, it
 * also queues the account's stored presence and then a roster request. Each event reads
 * registry.getListeners() at call time, so events after disconnect reach the fallback broadcaster.
 */
package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.commands.RosterCommand;
import co.dortarel.sip1.service.xmpp.connection.ConnectionCallback;

import com.jalvatra.util.AppLog;

final class AccountStateListener implements ConnectionCallback {
	final AccountHandler accountHandler;

    AccountStateListener(AccountHandler handler) {
        accountHandler = handler;
    }

	@Override
	public final void onConnected() {
        // Listeners hear onConnected before any command is queued, and this call runs outside
        // lock.
        accountHandler.registry.getListeners().onConnected(accountHandler.account);

        synchronized(accountHandler.lock) {
            AppLog.debug("XMPP account handler - scheduling presence update command");
            try {
                // Taking lock again is allowed because Java monitors are reentrant. If
                // checkConnected throws error 7 because the session is null, the outer catch logs
                // it.
                synchronized(accountHandler.lock) {
                    accountHandler.checkConnected();
                    accountHandler.sendPresence(accountHandler.account.getPresence(), accountHandler.account.getPresenceText());
                }
            } catch (Exception e) {
                AppLog.error(e);
            }
        }

        // The roster request is queued second. Its result reaches RosterReceiver, which attaches
        // the contact forwarder. Errors are only logged.
        AppLog.debug("XMPP account handler - scheduling roster retrieve");
        try {
            synchronized(accountHandler.lock) {
                accountHandler.checkConnected();
                try {
                    RosterCommand command = new RosterCommand(accountHandler.account, accountHandler.rosterReceiver);
                    accountHandler.commandQueue.submit(command);
                } catch (Exception e) {
                    AppLog.error(e);
                }
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

	@Override
	public final void onConnectionLost() {
        // A lost connection and a normal disconnect are both reported as onDisconnected, so
        // listeners cannot tell them apart.
        accountHandler.registry.getListeners().onDisconnected(accountHandler.account);
    }

	@Override
	public final void onError(XmppError error) {
        accountHandler.registry.getListeners().onXmppError(accountHandler.account, error);
    }

	@Override
	public final void onConnecting() {
        accountHandler.registry.getListeners().onConnecting(accountHandler.account);
    }

	@Override
	public final void onDisconnected() {
        accountHandler.registry.getListeners().onDisconnected(accountHandler.account);
    }
}
