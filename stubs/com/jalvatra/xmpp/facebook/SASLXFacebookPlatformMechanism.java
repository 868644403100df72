package com.jalvatra.xmpp.facebook;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.sasl.SASLMechanism;

/**
 * Stand-in for the Facebook chat SASL mechanism (X-FACEBOOK-PLATFORM); Facebook's chat service is
 * gone, so it only names itself and runs Smack's default exchange.
 */
public class SASLXFacebookPlatformMechanism extends SASLMechanism {

	public SASLXFacebookPlatformMechanism(SASLAuthentication authentication) {
		super(authentication);
	}

	@Override
	protected String getName() {
		return "X-FACEBOOK-PLATFORM";
	}
}
