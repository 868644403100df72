/*
 * Makes one connection attempt for a session: optionally wait, tell the callback it is connecting,
 * log in with parameters from ServerProfiles, pause, then report success if the session is still
 * the manager's current one. Any failure goes to ConnectionStateListener, which may start a fresh
 * ReconnectThread for the next try. Session and account are fixed when the thread is created. The
 * manager's callback is reread under the manager's lock each time it is needed.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.core.ServerConnection;
import co.dortarel.sip1.service.xmpp.core.ServerProfiles;
import com.jalvatra.util.AppLog;

import java.lang.String;

final class ReconnectThread extends Thread {
	private long delay;
	private XmppSession session;
	private XmppAccount account;
	private ConnectionStateListener listener;

	public ReconnectThread(final long delay, final XmppSession session, final XmppAccount account,
	                       final ConnectionStateListener listener) {
		this.delay = delay;
		this.session = session;
		this.account = account;
		this.listener = listener;
	}

	@Override
	public final boolean isInterrupted() {
		// Overridden only to log; the result is the standard interrupt flag.
		boolean interrupted = super.isInterrupted();
		if (interrupted) {
			AppLog.warn("XMPP connection state handler - connection open thread intrerrupted");
		}
		return interrupted;
	}

	@Override
	public final void run() {
		if (!isInterrupted()) {
			connect:
			try {
				// delay if there were connection errors
				if (delay > 0L) {
					AppLog.debug(String.format("XMPP connection state handler - connecting in %d ms: %s:%d", delay,
						account.getHost(), account.getPort()));

					try {
						Thread.sleep(delay);
					}
					catch (InterruptedException ex) {
						// Cancelling during the wait jumps past the whole attempt, so no callback
						// fires and no error is raised.
						break connect;
					}
				}
				else {
					AppLog.debug(String.format("XMPP connection state handler - connecting: %s:%d", account.getHost(),
						account.getPort()));
				}

				// notify that thread started - but not inside synchronized block
				ConnectionCallback callback;
				synchronized (listener.manager) {
					// Null when connect was given no callback; onConnecting is then skipped.
					callback = listener.manager.callback;
				}
				if (callback != null) {
					callback.onConnecting();
				}

				final XmppAccount connectAccount = account;

				AppLog.debug(String.format("XMPP connection state handler - connecting to account: %s", connectAccount));


				// Login uses the host, port, service name and user name from the returned
				// ServerConnection, while the password and SSL flag come straight from the
				// account.
				final ServerConnection connection = ServerProfiles.connectionFor(connectAccount.getLogin(),
					connectAccount.getHost(), connectAccount.getPort(), connectAccount.getServiceName());

				// A fixed resource string is passed. A rejected login arrives as XmppException and
				// skips every step below.
				session.login(connection.getHost(), connection.getPort(), connection.getServiceName(),
					connection.getUsername(), connectAccount.getPassword(), "vippie", connectAccount.isSslEnabled());

				// short pause after login before reporting the connection
				try {
					// An interrupt here is swallowed, and catching it clears the interrupt flag,
					// so the attempt still goes on to the success check.
					Thread.sleep(2000L);
				}
				catch (InterruptedException e) {
				}

				// notify connected session
				ConnectionCallback callback2 = null;

				// recheck connection session and callback - do it synchronized so we actually have transactional
				// immutable pair of these objects
				synchronized (listener.manager) {
					// A session replaced by connect or cleared by disconnect during login fails
					// this test, so a stale attempt neither resets the backoff nor reports
					// onConnected.
					if (session == listener.manager.session) {
						callback2 = listener.manager.callback;
						// A successful connection restarts the backoff at 2000 ms and zero
						// attempts.
						listener.manager.backoff.reset();
					}
				}

				if (callback2 != null) {
					try {
						callback2.onConnected();
					}
					catch (Exception ex) {
						AppLog.debug(ex);
					}
				}
			}
			catch (XmppException ex) {
				AppLog.warn(String.format("XMPP connection state handler - connection error: %s", ex));
				// This is ignored unless the session is still current. Otherwise the listener
				// cancels this thread and may schedule the next attempt.
				listener.onError(session, ex.getError());
				if (!isInterrupted()) {
				}
			}
			catch (Exception ex) {
				AppLog.debug(String.format("XMPP connection state handler - general connection error: %s", ex), ex);
				// Any other failure becomes code 0, which ConnectionStateListener treats as
				// recoverable, so it leads to another attempt.
				listener.onError(session, new XmppError(0));
			}
		}
		// Reached on every path, including a wait cut short by an interrupt.
		AppLog.debug("XMPP connection state handler - connection open thread finished");
	}
}
