/*
 * Sets up the shared database store for SIP: table messages, type 0, prefix sip.
 */
package co.dortarel.sip1.messages;

public final class SipMessageStore extends DbMessageRepository {

	@Override
	protected final String getTableName() {
		return "messages";
	}

	@Override
	protected final int getMessageType() {
		return 0;
	}

	@Override
	protected final String getPrefix() {
		return "sip";
	}

}
