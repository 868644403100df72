/*
 * Parses each voicemail notice and passes one SipEvent to the single listener; start and stop do
 * nothing in this class.
 */
package com.jalvatra.sip;

/**
 * Turns the engine's voicemail notices into SipEvents for the SIP manager's listeners.
 */
public abstract class AbstractMwiManager {
	private SipListener listener;
	/**
	 * Starts at -1, before any notice, so a first notice with a count of 0 is still reported as
	 * new.
	 */
	private int reportedCount = -1;

	public final void setListener(SipListener listener) {
		this.listener = listener;
	}

	protected void start(SipRegistrationState registrationState) {
	}

	protected void stop() {
	}

	public final void onNotify(String body) {
		SipEvent parsed = SipEvent.parse(body);
		// The user has been told of these messages when the count is the one reported before.
		SipEvent event = new SipEvent(parsed.getMessageCount() == reportedCount, parsed.getMessageCount());
		reportedCount = parsed.getMessageCount();
		SipListener target = listener;
		if (target != null)
			target.onSipEvent(event);
	}
}
