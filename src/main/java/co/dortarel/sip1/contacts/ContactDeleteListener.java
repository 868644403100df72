package co.dortarel.sip1.contacts;

import android.content.DialogInterface;

import com.jalvatra.contacts.Contact;

final class ContactDeleteListener implements DialogInterface.OnClickListener {
	final ContactMenuHandler outer;
	final Contact contact;

	ContactDeleteListener(ContactMenuHandler handler,
			Contact contact) {
		this.outer = handler;
		this.contact = contact;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		if (!ContactMenuHandler.hasValidNumber(contact)) {
			ContactsActivity.showDeleteError(this.outer.activity);
		}
	}
}
