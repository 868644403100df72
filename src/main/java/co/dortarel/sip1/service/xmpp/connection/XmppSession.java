/*
 * Abstract XMPP session that concrete transports implement. ReconnectThread calls login,
 * ConnectionManager calls close, CommandThread polls isConnected, and the queued commands call the
 * remaining operations. Each session owns an EventDispatcher through which its events reach
 * registered listeners such as ConnectionManager's handler.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.XmppMessage;
import co.dortarel.sip1.service.xmpp.XmppRoster;

public abstract class XmppSession {

	public XmppSession() {
		listeners = new EventDispatcher();
	}

	/**
	 * Public and reassignable; addListener and removeListener act on whichever dispatcher it holds
	 * at the time.
	 */
	public EventDispatcher listeners;

	public final void addListener(final EventListener listener) {
		listeners.addListener(listener);
	}

	public final void removeListener(final EventListener listener) {
		listeners.removeListener(listener);
	}

	public abstract XmppVCard retrieveVcard(final String jid) throws XmppException;

	public abstract void close();

	public abstract void login(final String server, final int portNumber, final String serviceName,
	                            final String username, final String password, final String resource, final boolean sslEnabled) throws XmppException;

	public abstract void addContact(final XmppContact contact) throws XmppException;

	public abstract void sendPresence(final int presence, final String status) throws XmppException;

	public abstract void sendMessage(final XmppMessage message) throws XmppException;

	public abstract void deleteContact(final XmppContact contact) throws XmppException;

	public abstract void subscribe(final String jid) throws XmppException;

	/**
	 * CommandThread takes queued commands only while this returns true.
	 */
	public abstract boolean isConnected();

	public abstract XmppRoster retrieveRoster() throws XmppException;
}
