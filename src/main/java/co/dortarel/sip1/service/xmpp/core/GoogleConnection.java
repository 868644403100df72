/*
 * ServerConnection variant for Google Talk with a fixed host, a gmail.com suffix for bare
 * usernames and gmail.com as the fallback service name.
 */
package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.util.StringUtils;

final class GoogleConnection extends ServerConnection {

	public GoogleConnection(String username, String host, int port, String serviceName) {
		super(username, host, port, serviceName);
	}

	@Override
	public final String getUsername() {
		String u = super.getUsername();
		if (u.indexOf("@") < 0) {
			u += "@gmail.com";
		}
		return u;
	}

	@Override
	public final String getHost() {
		return "talk.google.com";
	}

	@Override
	public final String getServiceName() {
		String domain = super.getServiceName();
		if (StringUtils.isEmpty(domain)) {
			domain = "gmail.com";
		}
		return domain;
	}

}
