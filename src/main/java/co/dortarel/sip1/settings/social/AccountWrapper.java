/*
 * Pairs an account with the connection state and error info shown for it in the accounts list.
 * Equality depends only on the wrapped account, so a new wrapper around the same account matches a
 * listed one, which RemoveAccountRunnable relies on.
 */
package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

final class AccountWrapper {
    private XmppAccount account;
    private ConnectionState state;
    private XmppError info;

    public AccountWrapper(final XmppAccount account) {
        this.account = account;
    }

    final XmppAccount getAccount() {
        return account;
    }

    final ConnectionState getState() {
        // A wrapper that has never received a state reports DISCONNECTED instead of null.
        return state == null ? ConnectionState.DISCONNECTED : state;
    }

    final void setState(final ConnectionState state) {
        this.state = state;
    }

    final XmppError getInfo() {
        return info;
    }

    final void setInfo(final XmppError info) {
        this.info = info;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XmppAccount otherAccount = ((AccountWrapper) o).account;
        return account.equals(otherAccount);
    }
}
