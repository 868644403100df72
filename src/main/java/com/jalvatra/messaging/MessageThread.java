/*
 * Wraps one address's message Vector and computes every summary from it on each call; only the
 * attached contact is stored apart from the messages.
 */
package com.jalvatra.messaging;

import java.util.Vector;

/**
 * The messages of one address, oldest first, with the contact found for that address.
 */
public final class MessageThread {
	private final Vector messages;
	private final int type;
	private Object contact;

	public MessageThread(final Vector messages, final int type) {
		this.messages = messages;
		this.type = type;
	}

	public final int getType() {
		return type;
	}

	public final Message getLastMessage() {
		// Throws on an empty Vector, so a thread must hold at least one message; getAddress
		// depends on this too.
		return (Message) messages.lastElement();
	}

	public final String getAddress() {
		return getLastMessage().getAddress();
	}

	public final int getMessageCount() {
		return messages.size();
	}

	public final boolean hasUnread() {
		for (Object message : messages) {
			if (!((Message) message).isRead()) {
				return true;
			}
		}
		return false;
	}

	public final Object getContact() {
		return contact;
	}

	public final void setContact(final Object contact) {
		this.contact = contact;
	}
}
