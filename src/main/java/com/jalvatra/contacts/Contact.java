/*
 * Holds one contact's device id, name and phone entries, plus a SIP address kept apart from them;
 * getNumbers merges the two on every call, while getPhone sees only the stored entries.
 */
package com.jalvatra.contacts;

import com.jalvatra.sip.SipUri;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact: the device contact's id and name, its numbers, and the SIP address the app keeps for
 * it. A contact that is not stored on the device has the id -1.
 */
public class Contact {
	protected long id = -1;
	protected String name;
	/**
	 * ContactAddress entries in the order addEntry added them; sipUri is never put in this list,
	 * so getPhone never returns the SIP address.
	 */
	private final List numbers = new ArrayList();
	private SipUri sipUri;
	private Object data;

	public Contact() {
	}

	protected void addEntry(String value, int type) {
		numbers.add(new ContactAddress(value, type));
	}

	public final long getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	/**
	 * The numbers, the SIP address last (type 1).
	 */
	public final ContactAddress[] getNumbers() {
		// A fresh copy, so appending the SIP entry never changes the stored list; two numbers plus
		// a SIP address give an array of three.
		final List all = new ArrayList(numbers);
		if (sipUri != null) {
			all.add(new ContactAddress(sipUri, 1));
		}
		return (ContactAddress[]) all.toArray(new ContactAddress[all.size()]);
	}

	/**
	 * The first phone number, or null.
	 */
	public final ContactAddress getPhone() {
		return numbers.isEmpty() ? null : (ContactAddress) numbers.get(0);
	}

	public final SipUri getSipUri() {
		return sipUri;
	}

	public final void setSipUri(SipUri sipUri) {
		this.sipUri = sipUri;
	}

	public final void clearSipUri() {
		sipUri = null;
	}

	public final Object getData() {
		return data;
	}

	public final void setData(Object data) {
		this.data = data;
	}
}
