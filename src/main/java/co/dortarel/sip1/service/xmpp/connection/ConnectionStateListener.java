/*
 * Decides what a session error means for the manager. Errors from a session that is no longer
 * current are ignored. Recoverable codes schedule another connect after the next backoff delay.
 * Any other code stops reconnecting and reports the error to the callback.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.XmppError;
import com.jalvatra.util.AppLog;

import java.lang.String;

final class ConnectionStateListener {
	final ConnectionManager manager;

	ConnectionStateListener(final ConnectionManager manager) {
		this.manager = manager;
	}

	public final void onError(final XmppSession session, final XmppError error) {
		ConnectionCallback callback = null;
		synchronized (manager) {
			if (session == manager.session) {
				manager.cancelReconnect();
				try {
					// check if connection can be reopened
					boolean recovery = false;
					synchronized (manager) {
						// Codes 0, 2, 3 and 9 are retried. ReconnectThread reports unexpected
						// exceptions as code 0, so those are retried too.
						switch (error.getCode()) {
						case 0:
						case 2:
						case 3:
						case 9:
							recovery = true;
							break;
						default:
							recovery = false;
							break;
						}

						if (!recovery) {
							final Exception ex = new Exception(
								String.format("Reconnection impossible for error: %s", error));
							// Thrown only to reach the catch below, which is also the give-up path
							// for any failure while scheduling.
							throw ex;
						}
						else {
							manager.scheduleReconnect(manager.backoff.nextDelay());
						}
					}
				}
				catch (Exception ex) {
					AppLog.warn(ex.getMessage());

					onSessionClosed(session);

					callback = manager.callback;
				}
			}
		}

		if (callback != null) {
			// Runs outside the manager's lock, and only after reconnection was abandoned;
			// recoverable errors are not reported to the callback.
			callback.onError(error);
		}
	}

	/**
	 * Cancels reconnection only if the closed session is still the current one.
	 */
	public final void onSessionClosed(final XmppSession session) {
		synchronized (manager) {
			if (session == manager.session) {
				manager.cancelReconnect();
			}
		}
	}
}
