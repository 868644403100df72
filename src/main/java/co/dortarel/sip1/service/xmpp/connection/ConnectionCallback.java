/*
 * Progress notifications that ConnectionManager, its event handlers and ReconnectThread deliver to
 * the client.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.XmppError;

public abstract interface ConnectionCallback {

	void onConnecting();

	void onError(final XmppError error);

	void onConnected();

	void onConnectionLost();

	void onDisconnected();
}
