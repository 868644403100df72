/*
 * Contract for the message store. Queries and deletes name the store by type first (0 SIP, 1 XMPP)
 * and return untyped Vectors, while setStatus picks a message by id alone, without its type.
 */
package com.jalvatra.messaging;

import java.util.Vector;

/**
 * The message store: SIP (type 0) and XMPP (type 1) messages, grouped into threads by address.
 */
public interface MessageManager {
	void addListener(MessageListener listener);

	void removeListener(MessageListener listener);

	Message saveMessage(Message message);

	void updateMessage(Message message);

	Message getMessage();

	Vector getMessages(int type, String address);

	Vector getThreads(int type);

	void deleteMessage(int type, long id);

	void deleteThread(int type, String address);

	void setStatus(long id, int status);
}
