/*
 * Supplies the contacts list with its per-row behaviour: avatar lookup, fixed icons, tap handling
 * and the long-press context menu. A tap either hands a picked number back to the caller or starts
 * a call, depending on the activity's mode. Menu choices go to static helpers on the activity, and
 * deletion is confirmed through a ContactDeleteListener that calls back into deleteContact. Every
 * entry is cast to PhoneContactItem without a check.
 */
package co.dortarel.sip1.contacts;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.MenuItem;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.contacts.Contact;
import com.jalvatra.util.AppLog;

final class ContactMenuHandler implements ContactListCallbacks {
	final ContactsActivity activity;

	ContactMenuHandler(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDetailsClick(Contact contact) {
		this.activity.hideKeyboard();
		ContactsActivity.showContactInfo(this.activity, contact);
	}

	@Override
	public final Bitmap getAvatar(Contact contact) {
		// The photo comes from the application-wide contact store, and the activity's
		// avatarCallback is passed along with each request.
		return VippieApplication.getContactStore().getPhoto(contact, this.activity.avatarCallback);
	}

	@Override
	public final int getIcon(Contact contact) {
		return R.drawable.ic_list_contact;
	}

	@Override
	public final boolean showsPresence(Contact contact) {
		return true;
	}

	@Override
	public final int getActionIcon(Contact contact) {
		return R.drawable.ic_list_details;
	}

	@Override
	public final void onItemClick(ContactItem entry) {
		PhoneContactItem record = (PhoneContactItem) entry;
		this.activity.hideKeyboard();
		Contact contact = record.getContact();
		switch (activity.mode) {
		case PICK_PHONE_NUMBER:
			AppLog.verbose(String.format("Picked contact: %s", new Object[] { contact
					.getName() }));
			// With more than one number matching contactTypeMask the user must choose. Otherwise
			// getOnlyNumber's result is returned directly: a count of 2 opens the chooser, and a
			// count of 1 returns that number.
			int count = ContactNumbers.countNumbers(contact, activity.contactTypeMask);
			if (count > 1) {
				ContactsActivity.showNumberChooser(activity, activity,
						contact);
			} else {
				ContactsActivity.returnUri(
						activity,
						ContactNumbers.getOnlyNumber(contact,
								activity.contactTypeMask));
			}
			break;

		default:
			VippieApplication.callContactOfType(activity, contact, 0,
					activity.contactTypeMask);
		}

	}

	@Override
	public final void onCreateContextMenu(ContactItem entry, ContextMenu menu) {
		menu.setHeaderTitle(VippieApplication.getDisplayName(((PhoneContactItem) entry).getContact(), null));
		// Item ids must match the cases in onContextItemSelected: 1 details, 2 edit, 3 delete, 4
		// call, 5 message. Delete is added last, so it shows at the bottom even though its id is
		// 3.
		menu.add(0, 1, 0, R.string.menu_details);
		menu.add(0, 2, 0, R.string.menu_edit);
		menu.add(0, 4, 0, R.string.menu_call);
		menu.add(0, 5, 0, R.string.menu_send_msg);
		menu.add(0, 3, 0, R.string.menu_delete);
	}

	@Override
	public final boolean onContextItemSelected(ContactItem entry, int featureId, MenuItem item) {
		boolean handled = true;
		Contact contact = ((PhoneContactItem) entry).getContact();
		switch (item.getItemId()) {
		case 1:
			ContactsActivity.showContactInfo(this.activity, contact);
			break;
		case 2:
			ContactsActivity.editContact(this.activity, contact);
			break;
		case 3:
			ContactsActivity.confirmDelete(this.activity, contact.getName(),
					new ContactDeleteListener(this, contact));
			break;
		case 4:
			ContactsActivity.startPrimaryAction(this.activity, contact);
			break;

		case 5:
			ContactsActivity.startSecondaryAction(this.activity, contact);
			break;
		default:
			// Ids not handled above go to the activity's default handling, and its result becomes
			// the return value.
			handled = ContactsActivity.superMenuItemSelected(this.activity,
					featureId, item);
		}

		return handled;
	}

	/**
	 * An exception from the store is logged and reported as false, the same as the store returning
	 * false, so callers see a single failure signal.
	 */
	static boolean deleteContact(Contact contact) {
		try {
			return VippieApplication.getContactStore().deleteContact(contact);
		} catch (Exception e) {
			AppLog.verbose(e);
		}

		return false;
	}
}
