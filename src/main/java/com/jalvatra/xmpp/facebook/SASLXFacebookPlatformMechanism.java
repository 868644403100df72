/*
 * Implements the exchange on top of Smack's SASLMechanism. authenticate stores the api key, host
 * and token in the inherited fields and sends the auth, and challengeReceived later reads those
 * same fields to build the single response, so authenticate must run first.
 */
package com.jalvatra.xmpp.facebook;

import android.net.Uri;

import java.io.IOException;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.Base64;

/**
 * Facebook chat's SASL mechanism, X-FACEBOOK-PLATFORM. The login is the app's id (the api key) and
 * the password the user's access token. The auth carries no text; the server's one challenge is a
 * form-encoded version, method and nonce, and the response gives back the method and the nonce with
 * the api key, the access token, a call id and v=1.0, form-encoded too.
 */
public final class SASLXFacebookPlatformMechanism extends SASLMechanism {

	public SASLXFacebookPlatformMechanism(SASLAuthentication authentication) {
		super(authentication);
	}

	@Override
	protected String getName() {
		return "X-FACEBOOK-PLATFORM";
	}

	/**
	 * The exchange is this class's own: Java has no SASL client for the mechanism.
	 */
	@Override
	public void authenticate(String apiKey, String host, String accessToken) throws IOException, XMPPException {
		this.authenticationId = apiKey;
		this.hostname = host;
		this.password = accessToken;
		// Nothing more is sent until the server's challenge arrives in challengeReceived.
		getSASLAuthentication().send(new AuthMechanism(getName(), null));
	}

	@Override
	public void challengeReceived(String challenge) throws IOException {
		// Prefixing "/?" lets Uri parse the decoded form-encoded text as a query, so
		// getQueryParameter can pick out method and nonce; a field the challenge lacks comes back
		// null.
		Uri fields = Uri.parse("/?" + new String(Base64.decode(challenge), "UTF-8"));
		String response = new Uri.Builder()
				.appendQueryParameter("method", fields.getQueryParameter("method"))
				.appendQueryParameter("api_key", authenticationId)
				.appendQueryParameter("access_token", password)
				.appendQueryParameter("call_id", Long.toString(System.currentTimeMillis()))
				.appendQueryParameter("v", "1.0")
				.appendQueryParameter("nonce", fields.getQueryParameter("nonce"))
				.build().getEncodedQuery();
		// DONT_BREAK_LINES keeps the Base64 text on one line, without the line breaks encodeBytes
		// otherwise inserts.
		getSASLAuthentication().send(new Response(Base64.encodeBytes(response.getBytes("UTF-8"), Base64.DONT_BREAK_LINES)));
	}
}
