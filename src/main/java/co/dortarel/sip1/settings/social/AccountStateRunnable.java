/*
 * Applies a connection state change on the UI thread: it finds the listed wrapper whose account
 * equals the reported one, stores the new state and error info on it, and redraws the list.
 */
package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

final class AccountStateRunnable implements Runnable {
    final AccountEventListener host;
    final XmppAccount account;
    final ConnectionState state;
    final XmppError info;

    AccountStateRunnable(final AccountEventListener accounteventlistener, final XmppAccount account, final ConnectionState state, final XmppError info) {
        host = accounteventlistener;
        this.account = account;
        this.state = state;
        this.info = info;
    }

    @Override
    public final void run() {
        boolean changed = false;
        for (int i = 0; i < host.activity.adapter.getCount(); i++) {
            final AccountWrapper item = (AccountWrapper) host.activity.adapter.getItem(i);
            if (!item.getAccount().equals(account))
                continue;
            item.setState(state);
            item.setInfo(info);
            changed = true;
            // Only the first matching row is updated; if the account is no longer listed, changed
            // stays false and no redraw is requested.
            break;
        }

        if (changed) host.activity.adapter.notifyDataSetChanged();
    }
}
