package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;

/**
 * Callback for an account just created from the picker: saving adds social-hub accounts to the
 * service, an edit does nothing.
 */
final class PickedAccountCallback implements AccountCallback {
    final AccountPickListener parent;

    PickedAccountCallback(final AccountPickListener accountpicklistener) {
        parent = accountpicklistener;
    }

    @Override
    public final void onAccountSaved(final XmppAccount account) {
        if (account == null) return;
        if (AccountsActivity.isAccountComplete(account))
            parent.activity.accountService.addAccount(account);
    }

    @Override
    public final void onAccountEdited(final XmppAccount account) {
    }

    @Override
    public final void onFailure(final Exception e) {
        // A missing exception message shows as "null".
        parent.activity.showToast("Adding account failed! " + e.getMessage());
    }
}
