/*
 * Sets up the shared database store for XMPP messages: table xmpp_messages, type 1, prefix xmpp.
 */
package co.dortarel.sip1.messages;

public final class XmppMessageStore extends DbMessageRepository {

	@Override
	protected final String getTableName() {
		return "xmpp_messages";
	}

	@Override
	protected final int getMessageType() {
		return 1;
	}

	@Override
	protected final String getPrefix() {
		return "xmpp";
	}

}
