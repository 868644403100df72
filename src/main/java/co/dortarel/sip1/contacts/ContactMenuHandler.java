package co.dortarel.sip1.contacts;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.MenuItem;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.contact.Contact;
import com.jalvatra.util.Log2;

final class ContactMenuHandler implements ContactRowCallbacks, ContactItemCallbacks {
	final ContactsActivity activity;

	private ContactMenuHandler(ContactsActivity activity) {
		this.activity = activity;
	}

	ContactMenuHandler(ContactsActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onShowDetails(Contact contact) {
		this.activity.hideKeyboard();
		ContactsActivity.access$2300(this.activity, contact);
	}

	@Override
	public final Bitmap getPhoto(Contact contact) {
		Bitmap bitmap = VippieApplication.getContactsManager().getPhoto(contact, this.activity.observer);
		return bitmap;
	}

	@Override
	public final int getContactIcon(Contact contact) {
		return R.drawable.ic_list_contact;
	}

	@Override
	public final boolean hasDetailsButton(Contact contact) {
		return true;
	}

	@Override
	public final int getDetailsIcon(Contact contact) {
		return R.drawable.ic_list_details;
	}

	@Override
	public final void onItemClick(ContactItem entry) {
		ContactEntry record = (ContactEntry) entry;
		this.activity.hideKeyboard();
		Contact contact = record.getContact();
		switch (activity.mode) {
		case PICK_PHONE_NUMBER:
			Log2.verbose(String.format("Picked contact: %s", new Object[] { contact
					.getName() }));
			int i = ContactStatusHelper.countNumbers(contact, activity.contactTypeMask);
			if (i > 1) {
				ContactsActivity.access$2200(activity, activity,
						contact);
			} else {
				ContactsActivity.access$2400(
						activity,
						ContactStatusHelper.getOnlyNumber(contact,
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
		menu.setHeaderTitle(VippieApplication.getDisplayName(((ContactEntry) entry).getContact(), null));
		menu.add(0, 1, 0, R.string.menu_details);
		menu.add(0, 2, 0, R.string.menu_edit);
		menu.add(0, 4, 0, R.string.menu_call);
		menu.add(0, 5, 0, R.string.menu_send_msg);
		menu.add(0, 3, 0, R.string.menu_delete);
	}

	@Override
	public final boolean onContextItemSelected(ContactItem entry, int position, MenuItem item) {
		boolean bool = true;
		Contact contact = ((ContactEntry) entry).getContact();
		switch (item.getItemId()) {
		case 1:
			ContactsActivity.access$2300(this.activity, contact);
			break;
		case 2:
			ContactsActivity.access$2900(this.activity, contact);
			break;
		case 3:
			ContactsActivity.access$2500(this.activity, contact.getName(),
					new ContactDeleteListener(this, contact));
			break;
		case 4:
			ContactsActivity.access$3200(this.activity, contact);
			break;

		case 5:
			ContactsActivity.access$3400(this.activity, contact);
			break;
		default:
			bool = ContactsActivity.access$2700(this.activity,
					position, item);
		}

		return bool;
	}

	static boolean hasValidNumber(Contact contact) {
		try {
			boolean result = VippieApplication.getContactsManager().deleteContact(contact);
			return result;
		} catch (Exception e) {
			Log2.verbose(e);
		}

		return false;
	}
}
