package co.dortarel.sip1.service.xmpp.core;

final class FacebookConnection extends ServerConnection {

	public FacebookConnection(String username, String serviceName, int port, String password) {
		super(username, serviceName, port, password);
	}

	@Override
	public final String getHost() {
		return "chat.facebook.com";
	}

}
