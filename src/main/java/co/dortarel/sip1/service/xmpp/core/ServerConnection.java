/*
 * Immutable login target: the four values are fixed at construction and read back through getters.
 */
package co.dortarel.sip1.service.xmpp.core;

/**
 * Where and as whom an account logs in. Server profiles override the getters for the services
 * whose servers differ from the account's host.
 */
public class ServerConnection {
	private final String username;
	private final String host;
	private final int port;
	private final String serviceName;

	public ServerConnection(String username, String host, int port, String serviceName) {
		this.username = username;
		this.host = host;
		this.port = port;
		this.serviceName = serviceName;
	}

	public String getUsername() {
		return username;
	}

	public String getHost() {
		return host;
	}

	/**
	 * This getter is final, unlike the others, so a subclass always reports the constructor's
	 * port.
	 */
	public final int getPort() {
		return port;
	}

	public String getServiceName() {
		return serviceName;
	}
}
