/*
 * Carries no details, so a listener rereads whatever contacts it shows.
 */
package com.jalvatra.contacts;

/**
 * Told when the contacts change.
 */
public interface ContactListener {
	void onContactsChanged();
}
