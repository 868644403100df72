package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;

/**
 * Receives the account saved from the account dialog, new or edited, or the failure.
 */
public interface AccountCallback {
	void onAccountSaved(XmppAccount account);

	void onFailure(Exception e);
	
	void onAccountEdited(XmppAccount account);
}
