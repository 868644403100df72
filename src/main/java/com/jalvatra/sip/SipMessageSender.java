/*
 * Fills the engine's sendMessage from the message's body, recipient address and content type, plus
 * the domain given at construction.
 */
package com.jalvatra.sip;

import co.dortarel.sip1.sip.SipManager;

import com.jalvatra.util.AppLog;

/**
 * Hands SIP messages to the engine. The result comes back as the engine's MESSAGE_SEND_STATUS
 * broadcast (under the id given here), and received messages as MESSAGE_RECEIVED.
 */
public final class SipMessageSender {
	private final String ownDomain;

	public SipMessageSender(String ownDomain) {
		this.ownDomain = ownDomain;
	}

	/**
	 * True when the engine took the message; its result comes later under messageId.
	 */
	public final boolean send(SipMessage message, long messageId) {
		try {
			// The id travels as a decimal string, so the later status broadcast can be matched
			// back to the caller's long id.
			return SipManager.getService().sendMessage(message.body, message.to.getAddress(), message.contentType, ownDomain, String.valueOf(messageId));
		} catch (Exception e) {
			AppLog.warn("SipMessageSender send failed: " + e);
			return false;
		}
	}
}
