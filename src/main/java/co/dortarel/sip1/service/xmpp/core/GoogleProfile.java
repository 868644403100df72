/*
 * Profile keyed by "gmail.com" that builds GoogleConnection instances, passing the caller's
 * arguments through unchanged.
 */
package co.dortarel.sip1.service.xmpp.core;

public final class GoogleProfile extends ServerProfile {

	@Override
	public final ServerConnection createConnection(String username, String host, int port, String serviceName) {
		return new GoogleConnection(username, host, port, serviceName);
	}

	@Override
	public final String getDomain() {
		return "gmail.com";
	}

}
