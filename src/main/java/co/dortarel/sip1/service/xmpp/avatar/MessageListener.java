/*
 * Turns incoming chat and normal message packets on the Smack connection into XmppMessage objects
 * and hands them to the owning SmackXmppConnection's session listeners. login registers this
 * listener together with the filter from messageFilter, so processPacket only receives Message
 * packets and can cast without checking.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.XmppMessage;
import co.dortarel.sip1.util.StringUtils;
import com.jalvatra.util.AppLog;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessageListener implements PacketListener {
	public static PacketFilter messageFilter() {
		return new OrFilter(new MessageTypeFilter(Message.Type.chat), new MessageTypeFilter(Message.Type.normal));
	}

	final SmackXmppConnection connection;
	MessageListener(SmackXmppConnection connection)
	{
		this.connection = connection;
	}

	@Override
	public void processPacket(Packet packet) {
		Message msg = (Message) packet;
		AppLog.info(String.format("XMPP asmack - message packet received type: %s sender: %s body: %s",
				msg.getType(), msg.getFrom(), msg.getBody()));
		String body = msg.getBody();
		String from = msg.getFrom();

		// A message with no sender or an empty body is dropped without reaching the listeners.
		if (StringUtils.isEmpty(from) || (StringUtils.isEmpty(body))) {
			return;
		}
		final XmppMessage message = new XmppMessage(from, body);
		connection.listeners.onMessage(connection, message);
	}
	
}
