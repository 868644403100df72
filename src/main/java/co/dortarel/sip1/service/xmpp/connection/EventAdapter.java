package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.AvatarInfo;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppMessage;

/**
 * A no-op base. Only onClosed and onError can be overridden; the other four callbacks are final
 * and stay empty in every subclass.
 */
public class EventAdapter implements EventListener {
	@Override
	public void onClosed(final XmppSession session) {
	}

	@Override
	public void onError(final XmppSession session, final XmppError error) {
	}

	@Override
	public final void onAvatarData(final XmppSession session, final AvatarInfo avatarInfo, final byte[] data) {
	}

	@Override
	public final void onAvatarInfo(final XmppSession session, final AvatarInfo avatarInfo) {
	}

	@Override
	public final void onMessage(final XmppSession session, final XmppMessage message) {
	}

	@Override
	public final void onSubscriptionRequest(final XmppSession session, final String jid) {
	}
}
