package co.dortarel.sip1.messages;

import co.dortarel.sip1.VippieApplication;

/**
 * This is a class that is responsible for sending XMPP messages
 * 
 */

public final class MessageSender {

	private final XmppSendListener listener;

	/**
	 * Constructor
	 */
	public MessageSender() {
		// Each new instance adds another listener to the XMPP manager.
		listener = new XmppSendListener(this);
		VippieApplication.getXmppManager().addListener(listener);
	}

	/**
	 * Starts a thread that stores the message in the repository and sends it
	 * over XMPP.
	 * 
	 */
	public void sendMessage(String jid, String body, long timeout) {
		// Each call starts a new thread and returns before the message is stored or sent.
		new XmppSendThread(this, jid, body, timeout).start();
	}

}
