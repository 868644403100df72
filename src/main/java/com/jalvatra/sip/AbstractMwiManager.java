package com.jalvatra.sip;

/**
 * Turns the engine's voicemail notices into SipEvents for the SIP manager's listeners.
 */
public abstract class AbstractMwiManager {
	private SipListener listener;

	public final void setListener(SipListener listener) {
		this.listener = listener;
	}

	protected void start(SipRegistrationState registrationState) {
	}

	protected void stop() {
	}

	public final void onNotify(String body) {
		SipEvent event = SipEvent.parse(body);
		SipListener target = listener;
		if (target != null)
			target.onSipEvent(event);
	}
}
