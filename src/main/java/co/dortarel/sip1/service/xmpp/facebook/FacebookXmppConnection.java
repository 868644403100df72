/*
 * Smack connection for Facebook accounts. It logs in with the account's token over the
 * X-FACEBOOK-PLATFORM SASL mechanism.
 */
package co.dortarel.sip1.service.xmpp.facebook;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.avatar.SmackXmppConnection;

import com.jalvatra.xmpp.facebook.SASLXFacebookPlatformMechanism;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;

public final class FacebookXmppConnection extends SmackXmppConnection {
	
	static {
        // Runs once when the class loads and changes Smack's global SASL settings. The mechanism
        // is registered and put at position 0 of the supported list, so every connection made
        // afterwards prefers it.
        SASLAuthentication.registerSASLMechanism( "X-FACEBOOK-PLATFORM",
            SASLXFacebookPlatformMechanism.class );
        SASLAuthentication.supportSASLMechanism( "X-FACEBOOK-PLATFORM", 0 );
    }
	
    private XmppAccount account;

    public FacebookXmppConnection (XmppAccount account) {
      this.account = account;
    }

	@Override
    protected final void authenticate() throws XMPPException {
        // The token is passed as the password. The resource is a number from 0 to 999; for
        // example, Math.random() 0.4271 gives "427".
        getConnection().login("YOUR_FACEBOOK_APP_ID", account.getToken(), Integer.toString((int)(Math.random() * 1000)));
    }
}
