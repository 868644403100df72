/*
 * Lifecycle states an XMPP connection can report, from disconnected through authenticating to
 * connected.
 */
package co.dortarel.sip1.service.xmpp.core;

/**
 * Connection state.
 */
public enum ConnectionState {
	DISCONNECTED, CONNECTION_ERROR, CONNECTING, AUTHENTICATING,
	CONNECTED;
}
