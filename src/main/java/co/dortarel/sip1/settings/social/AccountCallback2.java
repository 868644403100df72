package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class AccountCallback2 implements AccountCallback {
    final AccountsActivity activity;

    AccountCallback2(final AccountsActivity accountsactivity) {
        activity = accountsactivity;
    }

    @Override
    public final void onAccountSaved(final XmppAccount accounts) {
        // A null account is ignored; only accounts for which isAccountComplete holds reach the account
        // service.
        if (accounts == null) return;
        if (AccountsActivity.isAccountComplete(accounts))
            activity.accountService.addAccount(accounts);
    }

    @Override
    public final void onAccountDeleted(final XmppAccount accounts) {
        if (accounts == null) return;
        if (AccountsActivity.isAccountComplete(accounts))
            activity.accountService.updateAccount(accounts);
    }

    @Override
    public final void onFailure(final Exception e) {
        // If the exception has no message, string concatenation shows "null" after the prefix.
        activity.showToast("Adding account failed! " + e.getMessage());
    }
}
