package co.dortarel.sip1.service.xmpp.core;

public final class GoogleProfile extends ServerProfile {

	@Override
	public final ServerConnection createConnection(String username, String serviceName, int port, String password) {
		return new GoogleConnection(username, serviceName, port, password);
	}

	@Override
	public final String getDomain() {
		return "gmail.com";
	}

}
