/*
 * ServerConnection variant that always reports the Facebook chat host, whatever host was passed to
 * its constructor.
 */
package co.dortarel.sip1.service.xmpp.core;

final class FacebookConnection extends ServerConnection {

	public FacebookConnection(String username, String host, int port, String serviceName) {
		super(username, host, port, serviceName);
	}

	@Override
	public final String getHost() {
		return "chat.facebook.com";
	}

}
