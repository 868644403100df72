/*
 * Appends a newly added account to the list on the UI thread, wrapping it so that its state reads
 * DISCONNECTED until a state event arrives.
 */
package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class AddAccountRunnable implements Runnable {
    final AccountEventListener host;
    final XmppAccount account;

    AddAccountRunnable(final AccountEventListener accounteventlistener, final XmppAccount account) {
        host = accounteventlistener;
        this.account = account;
    }

    @Override
    public final void run() {
        // With no adapter yet, the event is dropped.
        if (host.activity.adapter == null) return;
        host.activity.adapter.add(new AccountWrapper(account));
        host.activity.adapter.notifyDataSetChanged();
    }
}
