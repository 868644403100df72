/*
 * Keeps one current session, account and callback, and opens the session on a ReconnectThread.
 * ConnectionStateListener handles failures, either rescheduling with ReconnectBackoff delays or
 * giving up. This object's monitor guards all shared fields. Callbacks are read inside that
 * monitor but invoked outside it. At most one reconnect thread reference is held, and a new one
 * starts only after cancelReconnect clears the last.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import com.jalvatra.util.AppLog;

import java.lang.String;

public final class ConnectionManager implements Connection {

	/**
	 * Moved from session to session in connect, so only the current session's close and error
	 * events reach this manager's handler.
	 */
	private final EventListener sessionListener = new ConnectionEventHandler(this);
	final ConnectionStateListener stateListener = new ConnectionStateListener(this);
	ReconnectBackoff backoff = new ReconnectBackoff(this);
	private Thread thread;
	XmppSession session;
	ConnectionCallback callback;
	private XmppAccount account;

	@Override
	public final void connect(final XmppAccount newAccount, final XmppSession newSession,
	                          final ConnectionCallback newCallback) {
		synchronized (this) {
			// Stops any attempt still running for the previous session before the fields are
			// swapped.
			cancelReconnect();

			account = newAccount;
			callback = newCallback;

			if (session != null) {
				session.removeListener(sessionListener);
			}

			newSession.addListener(sessionListener);

			session = newSession;
			// A delay of 0 connects at once. scheduleReconnect first closes the new session, then
			// starts the login thread.
			scheduleReconnect(0L);
		}
	}

	@Override
	public final void disconnect() {
		XmppSession oldSession;
		ConnectionCallback oldCallback;
		synchronized (this) {
			cancelReconnect();

			oldSession = session;
			if (session != null) {
				closeSession();
				session = null;
			}
			oldCallback = callback;
		}

		if (oldSession != null) {
			if (oldSession != null) {
				if (oldCallback != null) {
					try {
						oldCallback.onDisconnected();
					}
					catch (Exception ex) {
						AppLog.debug(ex);
					}
				}
			}
		}
	}

	@Override
	public final boolean isConnected() {
		synchronized (this) {
			// True while a reconnect thread reference is held, including after that thread
			// finished logging in, until cancelReconnect clears it. It never queries the session
			// itself.
			return thread != null;
		}
	}

	final void scheduleReconnect(final long delay) {
		synchronized (this) {
			if (thread == null) {
				AppLog.info(String.format("XMPP connection state handler - reconnection try number: %d",
					Long.valueOf(backoff.getAttempts())));

				closeSession();

				// The thread gets a fresh ConnectionStateListener rather than stateListener. Both
				// hold only this manager, so they act the same.
				thread = new ReconnectThread(delay, session, account, new ConnectionStateListener(this));
				thread.start();
			}
			else {
				AppLog.warn("XMPP connection state handler - connection thread already started");
			}
		}
	}

	final void cancelReconnect() {
		synchronized (this) {
			if (thread != null) {
				// The interrupt cuts short the thread's wait. Clearing the field lets the next
				// scheduleReconnect start a new thread.
				thread.interrupt();
				thread = null;
			}
		}
	}

	private void closeSession() {
		try {
			// Any exception from close, including one from a null session, is logged and ignored.
			session.close();
		}
		catch (Exception ex) {
			AppLog.error(ex);
		}
	}
}
