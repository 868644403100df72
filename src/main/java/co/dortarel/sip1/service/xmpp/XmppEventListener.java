/*
 * Receives per-account XMPP events: connection changes, errors, messages, presence, roster and
 * contact changes, subscription requests, vCards and avatars. Each callback names the XmppAccount
 * it concerns, so one listener can serve several accounts.
 */
package co.dortarel.sip1.service.xmpp;

public interface XmppEventListener {

	/**
	 * Carries the raw avatar bytes along with the AvatarInfo that identifies them, while
	 * onAvatarReceived passes the info alone.
	 */
	void onAvatarData(XmppAccount account, AvatarInfo info, byte[] data);

	void onConnecting(XmppAccount account);

	void onAvatarReceived(XmppAccount account, AvatarInfo info);

	void onConnected(XmppAccount account);

	void onXmppError(XmppAccount account, XmppError error);

	void onDisconnected(XmppAccount account);

	/**
	 * The account's own presence and status text, once they have been sent.
	 */
	void onAccountPresenceChanged(XmppAccount account, int presence, String status);

	void onMessageSent(XmppAccount account, XmppMessage message);

	void onMessageReceived(XmppAccount account, XmppMessage message);	

	void onPresenceChanged(XmppAccount account, XmppPresence presence);

	void onRosterChanged(XmppAccount account, XmppRoster roster);

	void onContactAdded(XmppAccount account, XmppContact contact);

	void onSubscriptionRequest(XmppAccount account, String from);

	void onContactUpdated(XmppAccount account, XmppContact contact);
	
	/**
	 * Gives only a string, not an XmppContact as onContactUpdated does.
	 */
	void onContactDeleted(XmppAccount account, String from);

	void onVCardReceived(XmppAccount account, String from, XmppVCard vCard);
}
