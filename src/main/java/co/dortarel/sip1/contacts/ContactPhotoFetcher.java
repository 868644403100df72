/*
 * Adapts the contact store to the BitmapFetcher interface, so generic bitmap loading code can
 * fetch contact photos by key.
 */
package co.dortarel.sip1.contacts;

import android.graphics.Bitmap;

import co.dortarel.sip1.util.BitmapFetcher;

/**
 * Loads a contact's photo by its id.
 */
final class ContactPhotoFetcher implements BitmapFetcher {
	final ContactManager manager;

	ContactPhotoFetcher(ContactManager manager) {
		this.manager = manager;
	}

	@Override
	public final Bitmap fetch(Object id) {
		// The key must be a Long contact id: another type throws ClassCastException, and null
		// fails when it is unboxed.
		return manager.loadPhoto(((Long) id).longValue());
	}
}
