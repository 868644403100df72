/*
 * Immutable value whose public final fields SipMessageSender reads. from may be null, since
 * CpimMessageBuilder passes it through unchecked.
 */
package com.jalvatra.sip;

/**
 * A SIP MESSAGE to send: content type, recipient, optional sender and body.
 */
public final class SipMessage {
	public final String contentType;
	public final SipUri to;
	public final SipUri from;
	public final String body;

	public SipMessage(String contentType, SipUri to, SipUri from, String body) {
		this.contentType = contentType;
		this.to = to;
		this.from = from;
		this.body = body;
	}
}
