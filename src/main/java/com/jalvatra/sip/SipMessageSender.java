package com.jalvatra.sip;

import co.dortarel.sip1.sip.SipManager;

import com.jalvatra.util.Log2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands SIP messages to the engine; the received messages and the send results come back to its
 * listeners.
 */
public final class SipMessageSender {
	private final CopyOnWriteArrayList<SipMessageListener> listeners = new CopyOnWriteArrayList<SipMessageListener>();
	private final String ownDomain;

	public SipMessageSender(String ownDomain) {
		this.ownDomain = ownDomain;
	}

	public final void addListener(SipMessageListener listener) {
		listeners.addIfAbsent(listener);
	}

	public final void removeListener(SipMessageListener listener) {
		listeners.remove(listener);
	}

	/**
	 * True when the engine took the message; its result comes later under messageId.
	 */
	public final boolean send(SipMessage message, long messageId) {
		try {
			return SipManager.getService().sendMessage(message.body, message.to.getAddress(), message.contentType, ownDomain, String.valueOf(messageId));
		} catch (Exception e) {
			Log2.warn("SipMessageSender send failed: " + e);
			return false;
		}
	}

	public final void onMessageReceived(String from, String contentType, String body, String conversationId) {
		for (SipMessageListener listener : listeners)
			listener.onMessageReceived(from, contentType, body, conversationId);
	}

	public final void onMessageSendStatus(String to, long messageId, int statusCode) {
		for (SipMessageListener listener : listeners)
			listener.onMessageSendStatus(to, messageId, statusCode);
	}
}
