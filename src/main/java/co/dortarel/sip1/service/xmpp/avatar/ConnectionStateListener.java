package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.XmppError;
import com.jalvatra.util.AppLog;

import org.jivesoftware.smack.ConnectionListener;

/**
 * Maps Smack connection events onto session listeners. login disables automatic reconnection, so
 * the reconnect callbacks only log.
 */
final class ConnectionStateListener implements ConnectionListener {
	final SmackXmppConnection connection;
	
	ConnectionStateListener(SmackXmppConnection connection)
	{
		this.connection = connection;
	}
	
	@Override
	public void connectionClosed() {
		AppLog.warn("XMPP asmack - connection closed");
		// The session listeners hear onClosed: the connection manager
		// reports the account disconnected on it.
		connection.listeners.onClosed(connection);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		AppLog.warn(String.format("XMPP asmack - connection closed on error: %s", e));
		// An unexpected close is reported as error code 9.
		connection.listeners.onError(connection, new XmppError(9));
	}

	@Override
	public void reconnectingIn(int seconds) {
		AppLog.warn(String.format("XMPP asmack - reconnecting in: %d seconds", seconds));
	}

	@Override
	public void reconnectionFailed(Exception e) {
		AppLog.warn(String.format("XMPP asmack - reconnection failed: %s", e));
	}

	@Override
	public void reconnectionSuccessful() {
		AppLog.info("XMPP asmack - reconnection successful");
	}
}
