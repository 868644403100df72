/*
 * Passes each SipEvent unchanged to SipManager.onSipEvent, which hands it to every registered
 * SipListener.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.sip.SipEvent;
import com.jalvatra.sip.SipListener;

/**
 * Hands the voicemail notices to the SIP manager's listeners.
 */
final class MwiEventRelay implements SipListener {
	final SipManager manager;

	MwiEventRelay(SipManager owner) {
		manager = owner;
	}

	@Override
	public final void onSipEvent(SipEvent event) {
		manager.onSipEvent(event);
	}
}
