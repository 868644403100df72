/*
 * Bulk changes report only the type, so listeners reload that store; single updates pass the
 * message.
 */
package com.jalvatra.messaging;

/**
 * Told by the MessageManager when messages of a type were stored or deleted, and when one stored
 * message was updated.
 */
public interface MessageListener {
	void onMessagesChanged(int type);

	void onMessageChanged(Message message);
}
