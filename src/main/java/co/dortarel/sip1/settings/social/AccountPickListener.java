/*
 * Handles a choice in the account-type picker: the clicked index selects an AccountType and a
 * default account of that type is created. Facebook accounts then go to an OAuth login, while
 * every other type opens an AccountDialog whose PickedAccountCallback adds the account when it is
 * saved.
 */
package co.dortarel.sip1.settings.social;

import android.content.DialogInterface;

import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppAccount;

import java.util.List;

final class AccountPickListener implements android.content.DialogInterface.OnClickListener {
    final List accountTypes;
    final AccountsActivity activity;

    AccountPickListener(final AccountsActivity accountsactivity, final List accountTypes) {
        activity = accountsactivity;
        this.accountTypes = accountTypes;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int index) {
        final XmppAccount account = XmppAccount.createDefault((AccountType) accountTypes.get(index));
        if (account.getType() == AccountType.FACEBOOK) {
            FacebookHelper facebook = new FacebookHelper(account, activity.accountService);
            facebook.loginWithPermissions(activity, AccountsActivity.SCOPES);
        } else {
            AccountDialog dialog = new AccountDialog(activity, account, new PickedAccountCallback(this));
            dialog.show();
        }
    }
}
