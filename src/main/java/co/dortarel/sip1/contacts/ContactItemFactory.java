/*
 * Gives every contact in the list a PhoneContactItem that shares the screen's callbacks.
 */
package co.dortarel.sip1.contacts;

import com.jalvatra.contacts.Contact;

/**
 * Makes the contact list's rows.
 */
final class ContactItemFactory {
	final ContactItem createItem(Contact contact, ContactListCallbacks actions) {
		return PhoneContactItem.create(contact, actions);
	}
}
