package co.dortarel.sip1.dialer;

import android.os.Handler;
import android.os.Message;

import co.dortarel.sip1.R;
import co.dortarel.sip1.contacts.ContactItem;

final class DialerHandler extends Handler {

	final DialerActivity activity;

	@Override
	public final void handleMessage( Message msg ) {
		// Message codes: 2 sets a new contacts array, 3 reloads contacts, 4 refreshes the list, 5
		// shows the balance and 8 sets the registration status. Any other code is ignored.
		switch( msg.what ) {
		case 2:
			activity.contactsList.hideMessage();
			// The loader can send null here when there are no history entries and no numbered
			// contacts.
			ContactItem[] items = (ContactItem[])msg.obj;
			activity.contactsList.setContacts( items );

			// Immediately filter the new list, if already entered digits are present
			activity.contactsList.filterContacts( activity.dialpad.getNumber() );
			break;
		case 3:
			activity.loadContacts();
			break;
		case 4:
			activity.contactsList.refreshList();
			break;
		case 5:
			String accountState = (String) msg.obj;
			activity.statusBar.setAccountVisible(true);
			activity.statusBar.setAccountText( activity.getString( R.string.msg_account_state ) + ": " + accountState );
			break;
		case 8:
			String status = (String) msg.obj;
			activity.statusBar.setRegisterText(status);
			break;
		default:
			break;
		}

	}

	DialerHandler( final DialerActivity activity ) {
		this.activity = activity;
	}
}
