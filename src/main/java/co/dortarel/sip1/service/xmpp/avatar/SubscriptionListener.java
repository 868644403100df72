/*
 * Forwards presence subscription requests arriving on the Smack connection to the session
 * listeners. The filter lets every presence packet through, so processPacket itself keeps only
 * type subscribe and drops requests with an empty sender. Other presence types, such as subscribed
 * or unsubscribe, are ignored here.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.util.StringUtils;
import com.jalvatra.util.AppLog;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

final class SubscriptionListener implements PacketListener {
	public static PacketFilter presenceFilter() {
		return new PacketTypeFilter(Presence.class);
	}

	final SmackXmppConnection connection;
	SubscriptionListener(SmackXmppConnection connection)
	{
		this.connection = connection;
	}

	@Override
	public void processPacket(Packet packet) {
		Presence presence = (Presence) packet;
		Presence.Type type = presence.getType();
		if (type == Presence.Type.subscribe) {
			final String from = presence.getFrom();
			if (!StringUtils.isEmpty(from)) {
				AppLog.info(String.format("XMPP asmack - subscription request arrived from: %s", from));
				connection.listeners.onSubscriptionRequest(connection, from);
			}
		}

	}

}
