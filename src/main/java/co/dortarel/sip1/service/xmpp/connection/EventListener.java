/*
 * Callbacks a session raises for stream closure, errors, incoming messages, subscription requests,
 * and avatar metadata and bytes. EventDispatcher fans them out, and EventAdapter gives empty
 * defaults.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.AvatarInfo;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppMessage;

public abstract interface EventListener {

	void onClosed(final XmppSession session);

	void onAvatarInfo(final XmppSession session, final AvatarInfo avatarInfo);

	void onAvatarData(final XmppSession session, final AvatarInfo avatarInfo, final byte[] data);

	/**
	 * ConnectionManager's handler treats this as a possible connection loss.
	 */
	void onError(final XmppSession session, final XmppError error);

	void onMessage(final XmppSession session, final XmppMessage xmppMessage);

	void onSubscriptionRequest(final XmppSession session, final String jid);
}
