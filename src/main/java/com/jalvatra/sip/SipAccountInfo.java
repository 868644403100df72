/*
 * Immutable holder with public final fields and no validation, so the fields keep whatever the
 * constructor was given.
 */
package com.jalvatra.sip;

/**
 * The local account: user, server and port as the settings give them.
 */
public final class SipAccountInfo {
	public final String username;
	public final String host;
	public final int port;

	public SipAccountInfo(String username, String host, int port) {
		this.username = username;
		this.host = host;
		this.port = port;
	}
}
