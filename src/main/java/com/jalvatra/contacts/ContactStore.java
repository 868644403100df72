package com.jalvatra.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import co.dortarel.sip1.util.BitmapCallback;

/**
 * Contact and data storage.
 *
 */
public interface ContactStore {
	/**
	 * These build intents for creating a contact, creating one from a contact, and viewing one.
	 */
	Intent newIntent();
	Intent newIntentFor(Contact contact);
	Intent viewIntent(Contact contact);

    void addListener(ContactListener listener);

    void removeListener(ContactListener listener);

    void save(Contact contact);

    Contact getCurrent();
    
    Contact findById(long uniqueId, boolean createIfNotFound);
	/**
	 * The key is expected in the form that normalize returns.
	 */
	Contact findByKey(String normalizedKey, boolean createIfNotFound);
	Contact[] getAll();
	
	boolean contains(Contact contact);
	String normalize(String key);
	Bitmap createAvatar(Contact contact, BitmapCallback callback);
}
