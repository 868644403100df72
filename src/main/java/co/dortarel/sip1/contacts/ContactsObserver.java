/*
 * Relays content change notifications about device contacts to ContactManager.onContactsChanged.
 */
package co.dortarel.sip1.contacts;

import android.database.ContentObserver;

/**
 * Tells the contact store that the device's contacts changed.
 */
final class ContactsObserver extends ContentObserver {
	final ContactManager manager;

	ContactsObserver(ContactManager manager) {
		// With a null handler, onChange runs on whatever thread delivers the notification, not on
		// the UI thread.
		super(null);
		this.manager = manager;
	}

	@Override
	public final void onChange(boolean selfChange) {
		manager.onContactsChanged();
	}
}
