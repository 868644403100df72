/*
 * Concrete Message built directly from field values, either read from storage or new and not yet
 * saved.
 */
package co.dortarel.sip1.messages;

import com.jalvatra.messaging.Message;

import java.util.Date;

public final class UnsavedMessage extends Message {

	public UnsavedMessage(final long id,
			final int direction,
			final String address,
			final String displayText,
			final Date date,
			final int status,
			final long confID) {
		super (id, direction, address, displayText, date, status, confID);
	}
	
	/**
	 * Sets id -1, status 1 and conf id -1, leaving the caller to save the message.
	 */
	public static Message create(final int direction,
			final String address,
			final String displayText,
			final Date date) {
		return new UnsavedMessage(-1L,
				direction, address, displayText, date,
				1, -1L);
	}
}
