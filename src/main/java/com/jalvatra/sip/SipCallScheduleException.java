/*
 * Checked exception with empty, message and cause constructors; code that takes an incoming call
 * must catch or declare it.
 */
package com.jalvatra.sip;

/**
 * An incoming call could not be taken into the calls manager.
 */
public class SipCallScheduleException extends Exception {
	public SipCallScheduleException() {
		super();
	}

	public SipCallScheduleException(String message) {
		super(message);
	}

	public SipCallScheduleException(Exception cause) {
		super(cause);
	}
}
