/*
 * Immutable snapshot passed to CodecManager.start. isRegistered is true only for code 200, so both
 * -1 and 0 count as unregistered.
 */
package com.jalvatra.sip;

/**
 * The registration the SIP manager holds when it starts its parts: the last status code (200
 * registered, -1 pending, 0 none) and its text.
 */
public final class SipRegistrationState {
	public final int code;
	public final String info;

	public SipRegistrationState(int code, String info) {
		this.code = code;
		this.info = info;
	}

	public final boolean isRegistered() {
		return code == 200;
	}
}
