/*
 * Contract for opening an account's session with progress sent to a callback, closing it, and
 * querying connection state.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.XmppAccount;

public abstract interface Connection {

	void connect(final XmppAccount account, final XmppSession session, final ConnectionCallback callback);

	void disconnect();

	boolean isConnected();
}
