/*
 * Both calls return nothing, so they report neither success nor failure to the caller.
 */
package com.jalvatra.sip;

/**
 * The SIP manager's link to the engine service.
 */
public interface SipConnection {
	void open();

	void reconnect();
}
