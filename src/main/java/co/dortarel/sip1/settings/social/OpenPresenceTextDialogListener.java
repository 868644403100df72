/*
 * Builds a PresenceTextDialog for the tagged account, with a PresenceCallback holding this
 * listener, and shows it.
 */
package co.dortarel.sip1.settings.social;

import android.view.View;

import co.dortarel.sip1.service.xmpp.XmppAccount;

/**
 * Opens the presence text dialog for the account of the tapped presence text in the accounts list.
 */
final class OpenPresenceTextDialogListener implements android.view.View.OnClickListener
{

    final AccountListAdapter adapter;

    OpenPresenceTextDialogListener(AccountListAdapter accountlistadapter)
    {
        adapter = accountlistadapter;
    }

    @Override
    public final void onClick(View view)
    {
        // The view's tag must be an AccountWrapper.
        AccountWrapper accountwrapper = (AccountWrapper)view.getTag();
        XmppAccount account = accountwrapper.getAccount();

        (new PresenceTextDialog(adapter.getContext(), account, new PresenceCallback(this))).show();
    }
}
