/*
 * Receives HubCallback events for the accounts screen and turns each one into a small Runnable
 * posted with runOnUiThread, so every change to the activity's adapter and every message happens
 * on the UI thread. Each runnable is given this listener and reaches the activity, its adapter and
 * its account service through the activity field.
 */
package co.dortarel.sip1.settings.social;

import java.util.List;

import co.dortarel.sip1.service.hub.HubCallback;
import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

final class AccountEventListener implements HubCallback {
    /**
     * Shared with every posted runnable, which reads activity.adapter and activity.accountService
     * through it when the runnable runs, not when the event arrives.
     */
    final AccountsActivity activity;

    AccountEventListener(final AccountsActivity accountsactivity) {
        activity = accountsactivity;
    }

    @Override
    public final void onConnectionStateChanged(final XmppAccount account, final ConnectionState state, final XmppError info) {
        activity.runOnUiThread(new AccountStateRunnable(this, account, state, info));
    }

    @Override
    public final void onAccountAdded(final XmppAccount account) {
        activity.runOnUiThread(new AddAccountRunnable(this, account));
    }

    @Override
    public final void onAccountRemoved(final XmppAccount account) {
        activity.runOnUiThread(new RemoveAccountRunnable(this, account));
    }

    @Override
    public final void onAccountsLoaded(final List accounts) {
        activity.runOnUiThread(new AddAllAccountsRunnable(this, accounts));
    }

    @Override
    public final void onAccountUpdated() {
        activity.runOnUiThread(new NoopRunnable(this));
    }

    @Override
    public final void onAccountPresenceChanged(final XmppAccount account, final int code, final String message) {
        // The presence code and text go to SetErrorRunnable, which stores them on the listed
        // account.
        activity.runOnUiThread(new SetErrorRunnable(this, account, code, message));
    }

    @Override
    public final void onVCardReceived(final XmppAccount account, final XmppVCard info) {
        activity.runOnUiThread(new SetAccountInfoRunnable(this, account, info));
    }

    @Override
    public final void onContactAdded() {
        activity.runOnUiThread(new ContactAddedRunnable(this));
    }
}
