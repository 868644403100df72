package co.dortarel.sip1.service.xmpp.core;

public final class FacebookProfile extends ServerProfile {

	@Override
	public final ServerConnection createConnection(String username, String serviceName, int port, String password) {
		return new FacebookConnection(username, serviceName, port, password);
	}

	@Override
	public final String getDomain() {
		return "facebook.com";
	}

}
