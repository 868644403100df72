package com.jalvatra.pjsipwrapper;

/**
 * STAND-IN, part of the native engine's stand-in (PJSIPWrapper): the engine's log level, given
 * to PJSIPWrapper.init.
 */
public final class g {
	private g() {
	}

	public static int a() {
		return 3;
	}
}
