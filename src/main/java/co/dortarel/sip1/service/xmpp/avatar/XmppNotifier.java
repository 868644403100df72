/*
 * Forwards avatar metadata and photo bytes to an EventDispatcher on behalf of one session. Both
 * methods pass straight through to the dispatcher, tagging each event with the stored session.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import co.dortarel.sip1.service.xmpp.AvatarInfo;
import co.dortarel.sip1.service.xmpp.connection.EventDispatcher;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;

public final class XmppNotifier {
	private XmppSession connection;
	private EventDispatcher notifier;

	public final void notify(AvatarInfo avatarInfo) {
		notifier.onAvatarInfo(connection, avatarInfo);
	}
	
	public final void notifyPhoto(AvatarInfo avatarInfo, byte[] photo) {
		notifier.onAvatarData(connection, avatarInfo, photo);
	}

}
