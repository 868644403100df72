/*
 * Removes an account's row on the UI thread by passing a fresh wrapper, which equals the listed
 * one because AccountWrapper compares only accounts; with no adapter, the event is dropped.
 */
package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class RemoveAccountRunnable implements Runnable {
    final AccountEventListener host;
    final XmppAccount account;

    RemoveAccountRunnable(final AccountEventListener accounteventlistener, final XmppAccount account) {
        host = accounteventlistener;
        this.account = account;
    }

    @Override
    public final void run() {
        if (host.activity.adapter == null) return;
        host.activity.adapter.remove(new AccountWrapper(account));
        host.activity.adapter.notifyDataSetChanged();
    }
}
