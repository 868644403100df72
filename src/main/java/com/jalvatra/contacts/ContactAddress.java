/*
 * Holds a contact's address as a parsed URI together with an integer type. Type 5 parses as XMPP
 * and any other type parses as SIP, and equality compares both fields.
 */
package com.jalvatra.contacts;

import co.dortarel.sip1.service.xmpp.XmppUri;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Uri;

/**
 * Phone/address contact address.
 *
 */
public final class ContactAddress {
	int type;
	Uri uri;
	
	ContactAddress(String url, int type) {
		this(createUri(url, type), type);
	}
	
	private static Uri createUri(String url, int type) {
		Uri uri;
		switch (type) {
			case 5:
				uri = XmppUri.parse(url);
				break;
			case 1:
				// The concatenation turns a null url into the text "null" before SIP parsing.
				uri = SipUri.parse("" + url);
				break;
            default:
                uri = SipUri.parse("" + url);
                break;
		}
		
		
		return uri;
	}
	
	public ContactAddress(Uri uri, int type) {
		this.uri = uri;
		this.type = type;
	}
		 
	public final int getType() {
		return type;
	}
	
	public final Uri getUri() {
		return uri;
	}
	
	@Override
	public final boolean equals(Object object) {
		boolean result = false;
		if (object instanceof ContactAddress) {
			if (object == this) result = true;
			else {
				ContactAddress address = (ContactAddress)object;
				result = address.type == type && address.uri.equals(uri);
			}
		}
		
		return result;
	}
	
	@Override
	public final int hashCode() {
		// Hashes only the URI, which stays consistent with equals because equal addresses share a
		// URI. uri must be non-null here and in equals.
		return uri.hashCode();
	}
}
