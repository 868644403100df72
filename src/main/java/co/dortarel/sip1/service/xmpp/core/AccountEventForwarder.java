package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.service.xmpp.AvatarInfo;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppMessage;
import co.dortarel.sip1.service.xmpp.connection.EventListener;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;

/**
 * Forwards session events to registry listeners. onClosed and onError are ignored here;
 * connection state comes through AccountStateListener.
 */
final class AccountEventForwarder implements EventListener {
	final AccountHandler accountHandler;

    AccountEventForwarder(AccountHandler handler) {
        accountHandler = handler;
    }

	@Override
	public final void onClosed(XmppSession connection) {
	}

	@Override
	public final void onError(XmppSession connection, XmppError error) {
	}

	@Override
	public final void onMessage(XmppSession connection, XmppMessage msg) {
		// An incoming session message is forwarded as onMessageReceived.
		accountHandler.registry.getListeners().onMessageReceived(accountHandler.account, msg);
	}

    @Override
    public final void onSubscriptionRequest(XmppSession connection, String jid) {
        accountHandler.registry.getListeners().onSubscriptionRequest(accountHandler.account, jid);
    }

	@Override
	public final void onAvatarData(XmppSession connection, AvatarInfo avatarInfo, byte[] data) {
        // Avatar data goes out as onAvatarData, and avatar info as onAvatarReceived.
        accountHandler.registry.getListeners().onAvatarData(accountHandler.account, avatarInfo, data);
    }

	@Override
	public final void onAvatarInfo(XmppSession connection, AvatarInfo avatarInfo) {
        accountHandler.registry.getListeners().onAvatarReceived(accountHandler.account, avatarInfo);
    }
}
