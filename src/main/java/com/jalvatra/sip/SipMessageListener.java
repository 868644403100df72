package com.jalvatra.sip;

/**
 * Hears SIP messages: one received, and the result of one sent (the id given to send, and the SIP
 * code). Each callback does nothing unless overridden.
 */
public interface SipMessageListener {
	default void onMessageReceived(String from, String contentType, String body, String conversationId) {
	}

	default void onMessageSendStatus(String to, long messageId, int statusCode) {
	}
}
