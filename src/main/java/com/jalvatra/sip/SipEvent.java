/*
 * Parses a message-summary body line by line into an immutable notice. parse never throws, and
 * null or unrelated text yields not waiting with count 0.
 */
package com.jalvatra.sip;

/**
 * A voicemail notice (MWI): whether messages wait and how many new ones.
 */
public final class SipEvent {
	private final boolean notified;
	private final int messageCount;

	public SipEvent(boolean notified, int messageCount) {
		this.notified = notified;
		this.messageCount = messageCount;
	}

	/**
	 * Reads "Messages-Waiting: yes" and "Voice-Message: new/old" from a message-summary body.
	 */
	public static SipEvent parse(String body) {
		boolean waiting = false;
		int count = 0;
		if (body != null) {
			// Splitting on an optional CR accepts both CRLF and bare LF line ends.
			for (String line : body.split("\r?\n")) {
				int colon = line.indexOf(':');
				if (colon < 0)
					continue;
				String name = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (name.equalsIgnoreCase("Messages-Waiting")) {
					waiting = value.equalsIgnoreCase("yes");
				} else if (name.equalsIgnoreCase("Voice-Message")) {
					int slash = value.indexOf('/');
					try {
						// Only the number before '/' counts: "Voice-Message: 2/8" gives 2, and a
						// non-numeric value gives 0. When a header repeats, its last line wins.
						count = Integer.parseInt((slash >= 0 ? value.substring(0, slash) : value).trim());
					} catch (NumberFormatException e) {
						count = 0;
					}
				}
			}
		}
		return new SipEvent(waiting, count);
	}

	public final boolean isNotified() {
		return notified;
	}

	public final int getMessageCount() {
		return messageCount;
	}

	@Override
	public final String toString() {
		return "SipEvent waiting: " + notified + " count: " + messageCount;
	}
}
