package co.dortarel.sip1.settings.social;

import android.view.View;

import co.dortarel.sip1.service.xmpp.XmppAccount;

final class PresenceTextClickListener2 implements android.view.View.OnClickListener
{

    final AccountListAdapter adapter;

    PresenceTextClickListener2(AccountListAdapter accountlistadapter)
    {
        adapter = accountlistadapter;
    }

    @Override
    public final void onClick(View view)
    {
        AccountWrapper accountwrapper = (AccountWrapper)view.getTag();
        XmppAccount account = accountwrapper.getAccount();

        (new PresenceTextDialog(adapter.getContext(), account, new PresenceCallback(this))).show();
    }
}
