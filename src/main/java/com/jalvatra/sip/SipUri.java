/*
 * Adds the "sip" scheme to Uri, plus the helpers that turn dialed text into a full address. parse
 * reuses an instance released to the pool for SipUri when one exists, so the returned object may
 * be a recycled one.
 */
package com.jalvatra.sip;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatra.util.Uri;

/**
 * A SIP address: sip:user@host[:port]. A bare number parses to a user without a host, which
 * withDomain completes with the account's server.
 */
public final class SipUri extends Uri {

	public SipUri(String user, String host, Integer port, String displayName) {
		super(user, host, port, displayName);
	}

	SipUri() {
		super();
	}

	SipUri(Parcel in) {
		super(in);
	}

	@Override
	public final String getScheme() {
		return "sip";
	}

	/**
	 * Null text gives null.
	 */
	public static SipUri parse(String text) {
		if (text == null)
			return null;
		SipUri uri = (SipUri) Uri.createInstance(SipUri.class);
		if (uri == null)
			uri = new SipUri();
		return (SipUri) Uri.parse(text, uri);
	}

	/**
	 * Digits, optionally led by '+', with '*' and '#' allowed.
	 */
	public static boolean isPhoneNumber(String text) {
		// "+12*3#" matches, and surrounding spaces are trimmed first, but inner spaces, letters or
		// a lone '+' do not match.
		return text != null && text.trim().matches("\\+?[0-9*#]+");
	}

	/**
	 * True when the address has no host yet.
	 */
	public final boolean needsDomain() {
		return getHost() == null || getHost().length() == 0;
	}

	public static SipUri withDomain(SipUri uri, String domain) {
		// The port is not kept: user 100 with port 5070, completed with domain d, gives sip:100@d.
		return new SipUri(uri.getUser(), domain, null, uri.getDisplayName());
	}

	public static final Parcelable.Creator<SipUri> CREATOR = new SipUriCreator();
}
