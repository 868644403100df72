/*
 * Applies a received vCard to the listed account on the UI thread, storing its avatar on the
 * account held by the adapter rather than on the reported object.
 */
package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;

final class SetAccountInfoRunnable implements Runnable {
    final AccountEventListener host;
    final XmppAccount account;
    final XmppVCard info;

    SetAccountInfoRunnable(final AccountEventListener accounteventlistener, final XmppAccount account, final XmppVCard vcard2) {
        host = accounteventlistener;
        this.account = account;
        info = vcard2;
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

        // The vCard must belong to the account itself: with login u and host h the built string is
        // u@h, and only a vCard whose JID is exactly u@h sets the avatar and triggers a redraw.
        if (current != null && info != null && String.format("%s@%s", account.getLogin(), account.getHost()).equals(info.getJid())) {
            current.setAvatar(info.getAvatarData());
            host.activity.adapter.notifyDataSetChanged();
        }
    }

}
