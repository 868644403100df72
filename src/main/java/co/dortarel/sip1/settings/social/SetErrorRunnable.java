/*
 * Copies a presence code and text onto the matching listed account on the UI thread; the object
 * stored in the adapter is updated, not the one from the event.
 */
package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class SetErrorRunnable implements Runnable {
    final AccountEventListener host;
    final XmppAccount account;
    final int errorCode;
    final String message;

    SetErrorRunnable(final AccountEventListener accounteventlistener, final XmppAccount account, final int errorCode, final String message) {
        host = accounteventlistener;
        this.account = account;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void run() {
        XmppAccount current = null;
        for (int i = 0; i < host.activity.adapter.getCount(); i++) {
            final XmppAccount account = ((AccountWrapper) host.activity.adapter.getItem(i)).getAccount();
            if (!account.equals(this.account))
                continue;
            current = account;
            break;
        }

        // If no listed account equals the reported one, nothing is stored and no redraw is
        // requested.
        if (current != null) {
            current.setPresence(errorCode);
            current.setPresenceText(message);
            host.activity.adapter.notifyDataSetChanged();
        }
    }
}
