/*
 * Base profile with no domain; it builds a plain ServerConnection, and provider profiles override
 * both methods.
 */
package co.dortarel.sip1.service.xmpp.core;

public class ServerProfile {

	public String getDomain() {
		return null;
	}

	public ServerConnection createConnection(String username, String host, int port, String serviceName) {
		return new ServerConnection(username, host, port, serviceName);
	}

}
