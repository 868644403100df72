/*
 * Opens a list dialog of presences for the account behind the tapped view. The chosen item is
 * handled by a PresenceSelectListener built from the adapter, the resources and the account.
 */
package co.dortarel.sip1.settings.social;

import android.content.res.Resources;
import android.view.View;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.xmpp.XmppAccount;

final class OpenPresenceDialogListener implements android.view.View.OnClickListener
{

    final AccountListAdapter adapter;

    OpenPresenceDialogListener(AccountListAdapter accountlistadapter)
    {
        adapter = accountlistadapter;
    }

    @Override
    public final void onClick(View view)
    {
        // The view's tag must be an AccountWrapper, or the cast throws ClassCastException.
        AccountWrapper accountwrapper = (AccountWrapper)view.getTag();
        XmppAccount account = accountwrapper.getAccount();
        android.app.AlertDialog.Builder builder = null;
        Resources resources = adapter.getContext().getResources();
        // FACEBOOK accounts get the xmpp_presence_fb list, while GOOGLE and every other type get
        // xmpp_presence. Every branch sets builder, so it is never null when the dialog is shown.
        switch(account.getType())
        {
        default:
            builder = new android.app.AlertDialog.Builder(adapter.getContext());
            builder.setItems(resources.getStringArray(R.array.xmpp_presence), new PresenceSelectListener(adapter, resources, account));
            break;

        case GOOGLE:
            builder = new android.app.AlertDialog.Builder(adapter.getContext());
            builder.setItems(resources.getStringArray(R.array.xmpp_presence), new PresenceSelectListener(adapter, resources, account));
            break;
       
        case FACEBOOK:
            builder = new android.app.AlertDialog.Builder(adapter.getContext());
	        builder.setItems(resources.getStringArray(R.array.xmpp_presence_fb), new PresenceSelectListener(adapter, resources, account));
        	break;
        }
      
        builder.create().show();
    }
}
