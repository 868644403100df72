package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;

/**
 * Callback for an account edited in the account dialog: the dialog reports an edit through
 * onAccountDeleted, which updates the account in the service.
 */
final class EditedAccountCallback implements AccountCallback {
    final AccountsActivity activity;

    EditedAccountCallback(final AccountsActivity accountsactivity) {
        activity = accountsactivity;
    }

    @Override
    public final void onAccountSaved(final XmppAccount accounts) {
        // A null account is ignored; only accounts for which isAccountComplete holds reach the account
        // service.
        if (accounts == null) return;
        if (AccountsActivity.isAccountComplete(accounts))
            activity.accountService.addContact(accounts);
    }

    @Override
    public final void onAccountDeleted(final XmppAccount accounts) {
        if (accounts == null) return;
        if (AccountsActivity.isAccountComplete(accounts))
            activity.accountService.updateContact(accounts);
    }

    @Override
    public final void onFailure(final Exception e) {
        // If the exception has no message, string concatenation shows "null" after the prefix.
        activity.showToast("Adding account failed! " + e.getMessage());
    }
}
