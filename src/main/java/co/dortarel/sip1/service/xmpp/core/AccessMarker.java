package co.dortarel.sip1.service.xmpp.core;

// Empty marker object held by AccountHandler.
final class AccessMarker {
	/**
	 * Carries no state; instances serve only by identity.
	 */
	AccessMarker() {}
}
