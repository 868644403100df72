/*
 * Turns messages posted to the contacts screen into updates of its list on the handler's thread,
 * reading and writing the activity's fields and views directly.
 */
package co.dortarel.sip1.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the contacts screen's updates on the UI thread: 1 new items loaded, 3 contacts changed,
 * 4 redraw.
 */
final class ContactsMessageHandler extends Handler {
	final ContactsActivity activity;

	ContactsMessageHandler(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The loaded array is stored on the activity first, so later reloads and filters work
			// from the same items.
			activity.items = (ContactItem[]) msg.obj;
			activity.contactsList.setContacts(activity.items);
			activity.contactsList.hideMessage();
			// Reapplies the current query, so the new items appear already filtered the way the
			// user left them.
			activity.contactsList.filterContacts(activity.query);
			break;
		case 3:
			ContactsActivity.requestReload(activity, false);
			break;
		case 4:
			activity.contactsList.refreshList();
			break;
		}
	}
}
