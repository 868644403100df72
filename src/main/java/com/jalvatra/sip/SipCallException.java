/*
 * Checked exception thrown by call operations such as SipConference.accept, so callers must catch
 * or declare it.
 */
package com.jalvatra.sip;

/**
 * A call operation failed: the engine refused it or the call is not in a state that allows it.
 */
public class SipCallException extends Exception {
	public SipCallException() {
		super();
	}

	public SipCallException(String message) {
		super(message);
	}

	public SipCallException(Exception cause) {
		super(cause);
	}
}
