/*
 * Checked exception thrown by the VpsService requests, so callers must catch or declare it.
 */
package com.jalvatra.sip;

/**
 * The balance or rate request could not be sent.
 */
public class VpsException extends Exception {
	public VpsException() {
		super();
	}

	public VpsException(String message) {
		super(message);
	}

	public VpsException(Exception cause) {
		super(cause);
	}
}
