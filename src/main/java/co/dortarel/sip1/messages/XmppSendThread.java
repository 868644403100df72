package co.dortarel.sip1.messages;

import com.jalvatra.util.AppLog;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.xmpp.XmppMessage;

import com.jalvatra.messaging.Message;

import java.util.Calendar;

class XmppSendThread extends Thread {

	private final MessageSender owner;

	private String jid;

	private String body;

	private Long messageId;

	/**
	 * The constructor always overwrites this -1.
	 */
	private long timeout = -1;

	/**
	 * Constructor
	 * 
	 * @param jid
	 *            to send the message to
	 * @param body
	 *            of the message to send
	 * @param timeout
	 *            after the send will fail
	 */
	public XmppSendThread(final MessageSender xmppMessageSender, String jid,
			String body, long timeout) {
		super(XmppSendThread.class.getSimpleName());
		owner = xmppMessageSender;
		this.jid = jid;
		this.body = body;
		this.timeout = timeout;
	}

	@Override
	public void run() {
		try {
			// Prepare the message
			Message message = null;
			if (messageId != null) {
				AppLog.verbose(String.format(
						"XMPP sender - getting message with id: %d",
						messageId));
				messageId.longValue();
				// Get message from the repository
				message = VippieApplication.getMessageManager().getMessage();
			} else {
				AppLog.verbose(String.format(
						"XMPP sender - adding message to repo: %s", body));
				// Try to add message to the repository
				message = VippieApplication.getMessageManager().saveMessage(
						UnsavedMessage.create(1, jid, body, Calendar.getInstance().getTime()));
				// A negative id means the repository did not store the message. It is then not
				// sent, and a repo problem is logged.
				if (message.getId() < 0) {
					message = null;
				}
			}
			// If we have message to send
			if (message != null) {
				AppLog.verbose(String.format(
						"XMPP sender - sending message: %s", message));
				// Prepare XMPP message
				XmppMessage xmppMessage = new XmppMessage(jid, body);
				// The tag carries the stored message so XmppSendListener can update its status
				// later.
				xmppMessage.setTag(message);
				// Send it
				try {
					// A send failure is only logged, and the stored status stays as saved.
					VippieApplication.getXmppManager()
							.sendMessage(xmppMessage, timeout);
				} catch (Exception e) {
					AppLog.verbose(e);
				}

			} else {
				AppLog.warn(String.format(
						"XMPP sender - repo problem: %s", body));
			}

		} catch (Exception e) {
			// This outer catch keeps any exception from escaping run().
			AppLog.verbose(e);
		}
	}
}
