/*
 * Fills the accounts list from a loaded batch on the UI thread: each account is wrapped and
 * appended, and a status refresh is requested for it so that later state events can update its
 * row.
 */
package co.dortarel.sip1.settings.social;

import java.util.Iterator;
import java.util.List;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class AddAllAccountsRunnable implements Runnable {
    final AccountEventListener host;
    final List accounts;

    AddAllAccountsRunnable(final AccountEventListener accounteventlistener, final List accounts) {
        host = accounteventlistener;
        this.accounts = accounts;
    }

    @Override
    public final void run() {
        if (host.activity.adapter == null) return;
        for (final Iterator iterator = accounts.iterator(); iterator.hasNext(); ) {
            final XmppAccount account = (XmppAccount) iterator.next();
            host.activity.adapter.add(new AccountWrapper(account));
            host.activity.accountService.refreshStatus(account);
        }

        // One redraw after the whole batch instead of one per account.
        host.activity.adapter.notifyDataSetChanged();
    }
}
