package com.jalvatra.f;

/**
 * Names of the SIP transports: 0 UDP, 1 TCP, 2 TLS.
 */
public final class b {
	private b() {
	}

	public static String a(int transport) {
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
