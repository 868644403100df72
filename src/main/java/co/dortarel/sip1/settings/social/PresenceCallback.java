/*
 * Forwards a presence chosen for an account to the HubController of the adapter held by the parent
 * text-dialog listener.
 */
package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppPresence;

final class PresenceCallback implements PresenceListener {

	final OpenPresenceTextDialogListener parentListener;

	PresenceCallback(OpenPresenceTextDialogListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public final void onPresenceSet(XmppAccount xmppaccount, XmppPresence presence) {
		parentListener.adapter.accountService.setPresence(xmppaccount, presence);
	}
}
