package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;

/**
 * Receives the outcome of saving or deleting an account, or the failure.
 */
public interface AccountCallback {
	void onAccountSaved(XmppAccount account);

	void onFailure(Exception e);
	
	void onAccountDeleted(XmppAccount account);
}
