/*
 * Checked exception with empty, message and cause constructors, so callers must catch or declare
 * it.
 */
package com.jalvatra.sip;

/**
 * The calls manager or the SIP manager cannot serve the request, e.g. before it is started.
 */
public class SipException extends Exception {
	public SipException() {
		super();
	}

	public SipException(String message) {
		super(message);
	}

	public SipException(Exception cause) {
		super(cause);
	}
}
