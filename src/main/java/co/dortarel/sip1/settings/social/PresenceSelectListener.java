/*
 * Handles a choice in a presence list for one account. The chosen index looks up that account
 * type's presence value array, the entry is parsed to an int, and an XmppPresence with the
 * account's JID, that value and the account's current presence text goes to the adapter's
 * accountService.
 */
package co.dortarel.sip1.settings.social;

import android.content.DialogInterface;
import android.content.res.Resources;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppPresence;

final class PresenceSelectListener implements DialogInterface.OnClickListener {
	final AccountListAdapter parent;
	final Resources resources;
	final XmppAccount account;

	PresenceSelectListener(AccountListAdapter parent, Resources resources, XmppAccount account) {
		this.parent = parent;
		this.resources = resources;
		this.account = account;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which must be a valid index into the presence values for this account type; e.g. index 2
		// parses the third entry.
		int presence = Integer.valueOf(AccountListAdapter.getPresenceValues(resources, account.getType())[which]).intValue();
		parent.accountService.setPresence(this.account, new XmppPresence(account.getJid(), presence, account.getPresenceText()));
	}
}
