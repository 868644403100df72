package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.XmppError;
import com.jalvatra.util.AppLog;

/**
 * Routes the session's connect and error events into the manager's state handling.
 */
final class ConnectionEventHandler extends EventAdapter {

	final ConnectionManager manager;

	ConnectionEventHandler(final ConnectionManager manager) {
		this.manager = manager;
	}

	/**
	 * The session's stream was closed without an error (the server ended it). For the current
	 * session this cancels and clears the reconnect thread and tells the callback it is
	 * disconnected; other sessions are ignored.
	 */
	@Override
	public final void onClosed(final XmppSession session) {
		ConnectionCallback callback = null;
		synchronized (manager) {
			if (session == manager.session) {
				callback = manager.callback;
			}
		}
		manager.stateListener.onSessionClosed(session);
		if (callback != null) {
			callback.onDisconnected();
		}
	}

	// possible connection loss.
	@Override
	public final void onError(final XmppSession session, final XmppError error) {
		ConnectionCallback callback = null;

		// synchronized so current session can't be changed while we are checking it
		synchronized (manager) {
			if (session == manager.session) {
				callback = manager.callback;
			}
		}
		if ((session != null) && (callback != null)) {
			try {
				callback.onConnectionLost();
			}
			catch (Exception ex) {
				AppLog.debug(ex);
			}
		}

		// call connection state listener - this call is always made, connection state handler will
		// ignore this event unless session is the current one
		manager.stateListener.onError(session, error);
	}
}
