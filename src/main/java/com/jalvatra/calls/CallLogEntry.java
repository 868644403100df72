/*
 * A record of one call log row; only the contact can change, and it stays null until it is set.
 */
package com.jalvatra.calls;

import java.util.Date;

/**
 * One row of the call log: the number, the type (2 missed), the duration in seconds and when.
 */
public final class CallLogEntry {
	private final long id;
	private final String number;
	private final int type;
	private final int duration;
	private final Date date;
	private Object contact;

	/**
	 * Package-private, so entries are created only within this package, as CallLog does when it
	 * reads rows.
	 */
	CallLogEntry(long id, String number, int type, int duration, Date date) {
		this.id = id;
		this.number = number;
		this.type = type;
		this.duration = duration;
		this.date = date;
	}

	public final long getId() {
		return id;
	}

	public final String getNumber() {
		return number;
	}

	public final int getType() {
		return type;
	}

	public final int getDuration() {
		return duration;
	}

	public final Date getDate() {
		return date;
	}

	/**
	 * The contact the number belongs to, once the call log screen has looked it up.
	 */
	public final Object getContact() {
		return contact;
	}

	/**
	 * It can be replaced at any time, and null clears it.
	 */
	public final void setContact(Object contact) {
		this.contact = contact;
	}
}
