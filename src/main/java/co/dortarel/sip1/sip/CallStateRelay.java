/*
 * Every call event (incoming, outgoing, ringing, confirmed or ended) becomes the same
 * argument-less onCallStateChanged on the manager. Which call changed is not passed on.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallsManagerListener;

/**
 * Tells the SIP manager's listeners when a call's state changes.
 */
final class CallStateRelay extends SipCallsManagerListener {
	final SipManager manager;

	CallStateRelay(SipManager owner) {
		manager = owner;
	}

	@Override
	public final void onIncomingCall(SipCall call) {
		manager.onCallStateChanged();
	}

	@Override
	public final void onOutgoingCall(SipCall call) {
		manager.onCallStateChanged();
	}

	@Override
	public final void onCallRinging(SipCall call) {
		manager.onCallStateChanged();
	}

	@Override
	public final void onCallConfirmed(SipCall call) {
		manager.onCallStateChanged();
	}

	@Override
	public final void onCallEnded(SipCall call) {
		manager.onCallStateChanged();
	}
}
