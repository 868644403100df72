/*
 * Receives the account dialog's results. A new account is added to activity.accountService, an
 * edited one is updated there, and a failure is shown as a toast.
 */
package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;

/**
 * Callback for an account edited in the account dialog: onAccountEdited updates the account in the
 * service.
 */
final class EditedAccountCallback implements AccountCallback {
    final AccountsActivity activity;

    EditedAccountCallback(final AccountsActivity accountsactivity) {
        activity = accountsactivity;
    }

    @Override
    public final void onAccountSaved(final XmppAccount account) {
        // A null account is ignored; only accounts for which isAccountComplete holds reach the account
        // service.
        if (account == null) return;
        // An incomplete account is dropped without any message to the user.
        if (AccountsActivity.isAccountComplete(account))
            activity.accountService.addAccount(account);
    }

    @Override
    public final void onAccountEdited(final XmppAccount account) {
        if (account == null) return;
        // Uses the same checks as onAccountSaved but updates instead of adding.
        if (AccountsActivity.isAccountComplete(account))
            activity.accountService.updateAccount(account);
    }

    @Override
    public final void onFailure(final Exception e) {
        // If the exception has no message, string concatenation shows "null" after the prefix.
        activity.showToast("Adding account failed! " + e.getMessage());
    }
}
