/*
 * Implements every XmppEventListener callback with an empty body, so a subclass overrides only the
 * events it needs and silently drops the rest.
 */
package co.dortarel.sip1.service.xmpp;

public class XmppEventAdapter implements XmppEventListener {

	@Override
	public void onContactAdded(XmppAccount account, XmppContact contact) {
	}

	@Override
	public void onPresenceChanged(XmppAccount account, XmppPresence presence) {
	}

	@Override
	public void onRosterChanged(XmppAccount account, XmppRoster roster) {
	}

	@Override
	public void onMessageReceived(XmppAccount account, XmppMessage message) {

	}

	@Override
	public void onMessageSent(XmppAccount account, XmppMessage message) {
	}

	@Override
	public void onDisconnected(XmppAccount account) {
	}
	
	@Override
	public void onConnecting(XmppAccount account) {
	}
	
	@Override
	public void onConnected(XmppAccount account) {
	}

	@Override
	public void onXmppError(XmppAccount account, XmppError error) {
	}

	@Override
	public void onContactUpdated(XmppAccount account, XmppContact contact) {
	}
	
	@Override
	public void onContactDeleted(XmppAccount account, String jid) {
	}

	@Override
	public void onAccountPresenceChanged(XmppAccount account, int presence, String status) {
	}
	
	@Override
	public void onSubscriptionRequest(XmppAccount account, String from) {
	}
	
		
	/**
	 * Unlike the other callbacks this one is final, so no subclass can handle avatar data; a
	 * listener that needs those bytes must implement XmppEventListener directly.
	 */
	@Override
	public final void onAvatarData(XmppAccount account, AvatarInfo info, byte[] data) {
		
	}
	
	@Override
	public void onVCardReceived(XmppAccount account, String from, XmppVCard vCard) {
	}

	@Override
	public void onAvatarReceived(XmppAccount account, AvatarInfo info) {
	}

}
