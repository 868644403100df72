/*
 * Dialog click handler that deletes one contact when the delete confirmation is accepted, and asks
 * the owning activity to show an error if the deletion reports failure.
 */
package co.dortarel.sip1.contacts;

import android.content.DialogInterface;

import com.jalvatra.contacts.Contact;

final class ContactDeleteListener implements DialogInterface.OnClickListener {
	final ContactMenuHandler menuHandler;
	final Contact contact;

	ContactDeleteListener(ContactMenuHandler handler,
			Contact contact) {
		this.menuHandler = handler;
		this.contact = contact;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		if (!ContactMenuHandler.deleteContact(contact)) {
			ContactsActivity.showDeleteError(this.menuHandler.activity);
		}
	}
}
