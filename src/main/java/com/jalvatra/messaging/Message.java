/*
 * Holds one stored message and works out its direction, folder and read state from the status
 * field alone. Id, date and status can change after creation; type, address, text and conference
 * id are fixed.
 */
package com.jalvatra.messaging;

import java.util.Date;

/**
 * One stored message. The type says which store holds it (0 SIP, 1 XMPP). The status is 0 for a
 * received message (2 once read) and, for a sent one, 1 while sending or the bits 4 sent, 8
 * delivered, 16 displayed and 32 error; so the direction and the folder follow from it.
 */
public class Message {
	private static final int READ = 2;

	private long id;
	private final int type;
	private final String address;
	private final String text;
	private Date date;
	private int status;
	private final long confId;

	public Message(final long id, final int type, final String address, final String text,
			final Date date, final int status, final long confId) {
		this.id = id;
		this.type = type;
		this.address = address;
		this.text = text;
		this.date = date;
		this.status = status;
		this.confId = confId;
	}

	public final long getId() {
		return id;
	}

	public final void setId(final long id) {
		this.id = id;
	}

	public final int getType() {
		return type;
	}

	public final String getAddress() {
		return address;
	}

	public final String getText() {
		return text;
	}

	public final Date getDate() {
		return date;
	}

	public final void setDate(final Date date) {
		this.date = date;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(final int status) {
		this.status = status;
	}

	public final long getConfId() {
		return confId;
	}

	public final boolean hasStatus(final int bit) {
		return (status & bit) != 0;
	}

	/** 0 received, 1 sent. */
	public final int getDirection() {
		// Any bit other than READ means sent: status 0 or 2 gives 0, while 1 or 4|8 = 12 gives 1.
		return (status & ~READ) == 0 ? 0 : 1;
	}

	/** 0 inbox, 1 sent. */
	public final int getFolder() {
		// The folder always equals the direction, so no separate folder value is kept.
		return getDirection();
	}

	public final boolean isRead() {
		// A sent message always counts as read; a received one only once bit 2 is set.
		return getDirection() != 0 || hasStatus(READ);
	}

	/**
	 * Only this object changes; the bit is ORed in, so a repeated call is harmless.
	 */
	public final void markAsRead() {
		status |= READ;
	}

	@Override
	public String toString() {
		return String.format("Message[%d %d %s %d]", id, type, address, status);
	}
}
