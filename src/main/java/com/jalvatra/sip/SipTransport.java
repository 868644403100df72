/*
 * Static helper that never returns null: any value outside 0 to 2 still gets a name, so 5 gives
 * "UNKNOWN(5)".
 */
package com.jalvatra.sip;

/**
 * Names of the SIP transports: 0 UDP, 1 TCP, 2 TLS.
 */
public final class SipTransport {
	private SipTransport() {
	}

	public static String name(int transport) {
		switch (transport) {
		case 0:
			return "UDP";
		case 1:
			return "TCP";
		case 2:
			return "TLS";
		default:
			return "UNKNOWN(" + transport + ")";
		}
	}
}
