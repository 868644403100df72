/*
 * Defines contact storage. It provides intents for inserting, editing and viewing contacts,
 * listener registration, saving and deleting, lookup by unique id or normalized key with optional
 * creation, and photo loading with a callback next to the directly returned bitmap.
 */
package com.jalvatra.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import co.dortarel.sip1.util.BitmapCallback;

/**
 * Contact and data storage.
 *
 */
public interface ContactStore {
	Intent getInsertIntent();
	Intent getEditIntent(Contact contact);
	Intent getViewIntent(Contact contact);

    void addListener(ContactListener listener);

    void removeListener(ContactListener listener);

    void saveContact(Contact contact);

    Contact getInsertedContact();
    
    Contact getContact(long uniqueId, boolean createIfNotFound);
	Contact findContact(String normalizedKey, boolean createIfNotFound);
	Contact[] getAll();
	
	boolean contains(Contact contact);
	String normalize(String key);
	Bitmap getPhoto(Contact contact, BitmapCallback callback);

	boolean deleteContact(Contact contact);
	String resolveKey(String name);
}
