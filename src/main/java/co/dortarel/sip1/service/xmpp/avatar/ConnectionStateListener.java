package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.XmppError;
import com.jalvatra.util.Log2;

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
		Log2.warn("XMPP asmack - connection closed");
		// The session listeners hear onClosed: the connection manager
		// reports the account disconnected on it.
		connection.listeners.onClosed(connection);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log2.warn(String.format("XMPP asmack - connection closed on error: %s", e));
		// An unexpected close is reported as error code 9.
		connection.listeners.onError(connection, new XmppError(9));
	}

	@Override
	public void reconnectingIn(int seconds) {
		Log2.warn(String.format("XMPP asmack - reconnecting in: %d seconds", seconds));
	}

	@Override
	public void reconnectionFailed(Exception e) {
		Log2.warn(String.format("XMPP asmack - reconnection failed: %s", e));
	}

	@Override
	public void reconnectionSuccessful() {
		Log2.info("XMPP asmack - reconnection successful");
	}
}
