package co.dortarel.sip1.service.xmpp.core;

public class ServerProfile {

	public String getDomain() {
		return null;
	}

	public ServerConnection createConnection(String username, String serviceName, int port, String password) {
		return new ServerConnection(username, serviceName, port, password);
	}

}
