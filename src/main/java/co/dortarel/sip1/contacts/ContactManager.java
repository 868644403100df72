/*
 * Implements ContactStore over two sources: ContactsContract supplies each contact's id, name,
 * phone numbers and photo, and the app's contacts table supplies one SIP address per contact id.
 * Every lookup runs load, which queries the provider and calls loadNumbers for each row; in this
 * class only photos are kept between calls. A ContentObserver and saveContact both lead to
 * onContactsChanged, which empties the photo cache and tells the listeners. One instance lives
 * until reset unregisters its observer.
 */
package co.dortarel.sip1.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.util.BitmapCache;
import co.dortarel.sip1.util.BitmapCallback;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactAddress;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.contacts.ContactStore;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The contact store: the device's contacts (name, phone numbers, photo) through ContactsContract,
 * and the SIP address the app keeps for each in its contacts table (key = the contact id).
 */
public final class ContactManager implements ContactStore {
	private static ContactManager instance;

	private final Context context;
	/**
	 * A copy-on-write list lets listeners add or remove themselves during onContactsChanged,
	 * because the loop walks a snapshot.
	 */
	private final List listeners = new CopyOnWriteArrayList();
	private final ContactsObserver observer = new ContactsObserver(this);
	/**
	 * Photos are cached under the contact id, and the fetcher is built with this manager.
	 */
	final BitmapCache photos = new BitmapCache(new ContactPhotoFetcher(this));

	private ContactManager(Context context) {
		this.context = context;
		// Passing true also reports changes to the URI of a single contact, not only to the whole
		// table.
		context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
	}

	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager(VippieApplication.getAppContext());
		}
		return instance;
	}

	/**
	 * Drops the instance; the next getInstance() builds a new one.
	 */
	public static synchronized void reset() {
		if (instance != null) {
			// Unregistering stops the dropped instance from hearing changes and clearing its cache
			// after it is gone.
			instance.context.getContentResolver().unregisterContentObserver(instance.observer);
			instance = null;
		}
	}

	final ContentResolver getResolver() {
		return context.getContentResolver();
	}

	private static android.net.Uri getUri(Contact contact) {
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
	}

	@Override
	public final Intent getInsertIntent() {
		return new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
	}

	@Override
	public final Intent getEditIntent(Contact contact) {
		return new Intent(Intent.ACTION_EDIT, getUri(contact));
	}

	@Override
	public final Intent getViewIntent(Contact contact) {
		return new Intent(Intent.ACTION_VIEW, getUri(contact));
	}

	@Override
	public final void addListener(ContactListener listener) {
		listeners.add(listener);
	}

	@Override
	public final void removeListener(ContactListener listener) {
		listeners.remove(listener);
	}

	final void onContactsChanged() {
		// Photos are cleared before the listeners run, so a listener that reloads rows fetches
		// fresh photos.
		photos.clear();
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((ContactListener) it.next()).onContactsChanged();
		}
	}

	/**
	 * Stores the contact's SIP address, or clears it when the contact has none.
	 */
	@Override
	public final void saveContact(Contact contact) {
		final SQLiteDatabase db = VippieDatabaseHelper.getDatabase();
		final String key = String.valueOf(contact.getId());
		// Deleting first keeps at most one row per key. A contact with no SIP address ends with no
		// row at all.
		db.delete("contacts", "key = ?", new String[] { key });
		if (contact.getSipUri() != null) {
			final ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("sip_number", contact.getSipUri().getAddress());
			db.insert("contacts", null, values);
		}
		// Listeners are told even though the provider did not change, since the observer only
		// watches ContactsContract and would miss this table.
		onContactsChanged();
	}

	/**
	 * The newest contact, which the system's insert screen has just added.
	 */
	@Override
	public final Contact getInsertedContact() {
		// This relies on the newest contact having the highest _ID.
		final Contact[] contacts = load(null, null, ContactsContract.Contacts._ID + " DESC");
		return contacts.length > 0 ? contacts[0] : null;
	}

	@Override
	public final Contact getContact(long id, boolean createIfNotFound) {
		final Contact[] contacts = load(ContactsContract.Contacts._ID + " = ?", new String[] { String.valueOf(id) }, null);
		if (contacts.length > 0) {
			return contacts[0];
		}
		// With createIfNotFound set, a missing id gives an empty ContactRecord instead of null.
		return createIfNotFound ? new ContactRecord() : null;
	}

	/**
	 * Finds the contact with a number or SIP address; if none has it, a contact that is not stored
	 * (id -1) holding the number, or null.
	 */
	@Override
	public final Contact findContact(String key, boolean createIfNotFound) {
		if (key == null) {
			return null;
		}
		final String normalized = normalize(key);
		// Each lookup loads every contact and its numbers again and compares them one by one, so
		// its cost grows with the size of the address book.
		final Contact[] contacts = getAll();
		for (int i = 0; i < contacts.length; ++i) {
			final ContactAddress[] numbers = contacts[i].getNumbers();
			for (int j = 0; j < numbers.length; ++j) {
				// Both sides are normalized, so a stored "555-1234" matches a key "tel:5551234".
				if (normalized.equals(normalize(ContactNumbers.getText(numbers[j])))) {
					return contacts[i];
				}
			}
		}
		if (!createIfNotFound) {
			return null;
		}
		final ContactRecord record = new ContactRecord();
		// The unknown key is stored as type 0, the phone number type in ContactNumbers' mask.
		ContactRecord.addEntry(record, key, 0);
		return record;
	}

	/**
	 * The device's contacts by name, each with its phone numbers and stored SIP address.
	 */
	@Override
	public final Contact[] getAll() {
		return load(null, null, ContactsContract.Contacts.DISPLAY_NAME);
	}

	@Override
	public final boolean contains(Contact contact) {
		return getContact(contact.getId(), false) != null;
	}

	/**
	 * The user part of a number or SIP address, without a scheme, domain or separators.
	 */
	@Override
	public final String normalize(String key) {
		// Worked example: "sip:+1 (555) 123-4567@host" becomes "+1 (555) 123-4567@host" after the
		// first colon, then "+1 (555) 123-4567" before the '@', then "+15551234567" once spaces,
		// parentheses and hyphens are removed. A key without ':' or '@' only loses those
		// characters.
		String result = key;
		int index = result.indexOf(':');
		if (index >= 0) {
			result = result.substring(index + 1);
		}
		index = result.indexOf('@');
		if (index >= 0) {
			result = result.substring(0, index);
		}
		return result.replaceAll("[\\s()\\-]", "");
	}

	/**
	 * Returns the photo if it is loaded; else loads it and hands it to the callback.
	 */
	@Override
	public final Bitmap getPhoto(Contact contact, BitmapCallback callback) {
		// A contact with a negative id, such as the unsaved one from findContact, has no photo to
		// load.
		if (contact.getId() < 0) {
			return null;
		}
		return photos.load(Long.valueOf(contact.getId()), callback);
	}

	@Override
	public final boolean deleteContact(Contact contact) {
		// The result reflects only the provider delete. The SIP row is removed either way.
		final int count = getResolver().delete(getUri(contact), null, null);
		VippieDatabaseHelper.getDatabase().delete("contacts", "key = ?", new String[] { String.valueOf(contact.getId()) });
		return count > 0;
	}

	@Override
	public final String resolveKey(String name) {
		// Maps the store's own key names to ContactsContract insert extras; any other name gives
		// null.
		if ("intent_insert_im_protocol".equals(name)) {
			return ContactsContract.Intents.Insert.IM_PROTOCOL;
		}
		if ("intent_insert_im_handle".equals(name)) {
			return ContactsContract.Intents.Insert.IM_HANDLE;
		}
		return null;
	}

	final Bitmap loadPhoto(long id) {
		final android.net.Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		return android.graphics.BitmapFactory.decodeStream(
				ContactsContract.Contacts.openContactPhotoInputStream(getResolver(), uri));
	}

	private Contact[] load(String selection, String[] selectionArgs, String sortOrder) {
		final List result = new ArrayList();
		final Cursor cursor = getResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				selection, selectionArgs, sortOrder);
		// The resolver returns null when there is no contacts provider, so the result is empty
		// rather than an exception.
		if (cursor == null) {
			AppLog.warn("No contacts provider");
			return new Contact[0];
		}
		try {
			while (cursor.moveToNext()) {
				final ContactRecord record = new ContactRecord();
				record.setId(cursor.getLong(0));
				record.setName(cursor.getString(1));
				// Each contact costs two more queries here, one to the phone table and one to the
				// app's table.
				loadNumbers(record);
				result.add(record);
			}
		} finally {
			cursor.close();
		}
		return (Contact[]) result.toArray(new Contact[result.size()]);
	}

	private void loadNumbers(ContactRecord record) {
		final String[] key = { String.valueOf(record.getId()) };
		final Cursor phones = getResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", key, null);
		if (phones != null) {
			try {
				while (phones.moveToNext()) {
					// Separators are stripped before storing, and every phone number gets type 0.
					ContactRecord.addEntry(record, PhoneNumberUtils.stripSeparators(phones.getString(0)), 0);
				}
			} finally {
				phones.close();
			}
		}
		// The SIP row is looked up under the same contact id as its key; without a row, the
		// contact keeps no SIP address.
		final Cursor sip = VippieDatabaseHelper.getDatabase().query("contacts", new String[] { "sip_number" },
				"key = ?", key, null, null, null);
		try {
			// Only the first row is read; saveContact keeps at most one per key.
			if (sip.moveToNext()) {
				record.setSipUri(SipUri.parse(sip.getString(0)));
			}
		} finally {
			sip.close();
		}
	}
}
