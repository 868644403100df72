/*
 * Immutable value that PresenceManager stores per contact. Status 0 with a null note is what
 * getPresence returns when nothing is known, and toString then prints "0 null".
 */
package com.jalvatra.sip;

/**
 * A contact's presence as its last NOTIFY gave it: the status code and its note.
 */
public final class SipPresence {
	private final int status;
	private final String note;

	public SipPresence(int status, String note) {
		this.status = status;
		this.note = note;
	}

	public final int getStatus() {
		return status;
	}

	public final String getNote() {
		return note;
	}

	@Override
	public final String toString() {
		return status + " " + note;
	}
}
