/*
 * Reacts to presence packets that carry a vcard-temp:x:update extension by reporting the sender's
 * photo hash to the session listeners as AvatarInfo. login registers both the parser for this
 * extension and this listener, with a filter on the same element and namespace, so the type checks
 * here only guard against other packets. Updates from the user's own bare address are dropped.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.AvatarInfo;
import com.jalvatra.util.AppLog;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

final class VCardUpdateListener implements PacketListener {
	final SmackXmppConnection connection;
	VCardUpdateListener(SmackXmppConnection connection) {
		this.connection = connection;
	}

	@Override
	public void processPacket(Packet packet) {
		if (!(packet instanceof Presence)) {
			return;
		}
		Presence presence = (Presence)packet;
		PacketExtension ext = presence.getExtension("x", "vcard-temp:x:update");
		if (ext == null) {
			return;
		}
		// The cast relies on the provider that login registers for this namespace.
		VCardUpdate vCardUpdate = (VCardUpdate)ext;
		if (vCardUpdate != null) {
			
			String contactBareId = StringUtils.parseBareAddress(presence.getFrom());
			String myBareId = String.format("%s@%s", connection.username, connection.host);
			
			// ignore updates of our own vCard
			if (!myBareId.equals(contactBareId)) {
				String hash = vCardUpdate.getPhotoHash();
				// A missing or empty hash is not reported.
				if (hash != null && !hash.equals("")) {
					AvatarInfo info = new AvatarInfo(contactBareId, hash);
					AppLog.info(String.format("vCard:x:update ready!", info));
					connection.listeners.onAvatarInfo(connection, info);
				}
			}
		}
	}
}
