/*
 * Sends one message through the session and then reports it to the broadcast listeners as sent.
 * Priority 0 lets messages overtake contact, roster, subscription and vCard commands waiting in
 * the queue.
 */
package co.dortarel.sip1.service.xmpp.commands;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.XmppMessage;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.service.xmpp.core.ListenerBroadcaster;
import com.jalvatra.util.AppLog;

import java.lang.String;

public final class SendMessageCommand extends Command {
	private XmppMessage message;

	public SendMessageCommand(final XmppAccount account, final XmppMessage message) {
		super(account, 0);
		this.message = message;
	}

	@Override
	public final void execute(final XmppSession session, final ListenerBroadcaster listeners) throws XmppException {
		AppLog.debug(String.format("XMPP connection - sending message: %s", message));

		session.sendMessage(message);

		// Reached only when sendMessage returned normally, so onMessageSent never fires for a
		// message whose send threw.
		listeners.onMessageSent(getAccount(), message);
	}
}
