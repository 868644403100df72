package co.dortarel.sip1.messages;

import com.jalvatra.util.AppLog;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppEventAdapter;
import co.dortarel.sip1.service.xmpp.XmppMessage;

import com.jalvatra.messaging.Message;

final class XmppSendListener extends XmppEventAdapter {

	private final MessageSender owner;

	/**
	 * Constructor
	 */
	XmppSendListener(final MessageSender xmppMessageSender) {
		super();
		owner = xmppMessageSender;
	}

	@Override
	public final void onMessageSent(XmppAccount account, XmppMessage message) {
		// Get the tag
		final Message tag = (Message) message.getTag();
		// Assumes XmppSendThread set the tag. A null tag throws at tag.setStatus(4). The message gets
		// status 4 and is stored through the repository, which notifies listeners.
		AppLog.verbose(String.format(
				"XMPP sender - message sent: %s", tag));
		// Mark as sent
		tag.setStatus(4);
		// Store the updated message
		VippieApplication.getMessageManager().updateMessage(tag);
	}
}
