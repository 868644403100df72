/*
 * Subclasses the calls manager listener to forward each call, media, transfer and conference event
 * one to one, with the same arguments, to the matching hook of BaseCallingActivity. Only onCalls
 * differs, going to postCallUpdate. The activity is fixed at construction, so one listener serves
 * one calling screen.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallsManagerListener;
import com.jalvatra.sip.SipConference;
import com.jalvatra.sip.SipUri;

/**
 * Hands the calls manager's events to the calling screen's hooks; the calls snapshot goes
 * through postCallUpdate to the main thread.
 */
final class CallsListener extends SipCallsManagerListener {
	final BaseCallingActivity activity;

	CallsListener(BaseCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOutgoingCall(SipCall call) {
		// The hooks run on the thread that delivers the event, so any view work must be moved to
		// the main thread by the activity itself.
		activity.onOutgoingCall(call);
	}

	@Override
	public final void onIncomingCall(SipCall call) {
		activity.onIncomingCall(call);
	}

	@Override
	public final void onCallRinging(SipCall call) {
		activity.onCallRinging(call);
	}

	@Override
	public final void onCallConfirmed(SipCall call) {
		activity.onCallConfirmed(call);
	}

	@Override
	public final void onCallEnded(SipCall call) {
		activity.onCallEnded(call);
	}

	/**
	 * mediaState values are passed through with no check or mapping; their meaning is set by the
	 * calls manager.
	 */
	@Override
	public final void onMediaStateChanged(SipCall call, int mediaState) {
		activity.onMediaStateChanged(call, mediaState);
	}

	@Override
	public final void onCallDtmf(SipCall call, String digits) {
		activity.onCallDtmf(call, digits);
	}

	@Override
	public final void onCallVideoMediaState(SipCall call, int mediaState) {
		activity.onCallVideoMediaState(call, mediaState);
	}

	@Override
	public final void onCallRemoteVideoOffer(SipCall call) {
		activity.onCallRemoteVideoOffer(call);
	}

	@Override
	public final void onActiveCallChanged(SipCall call) {
		activity.onActiveCallChanged(call);
	}

	/**
	 * onCallTransfer carries a target address, while onCallTransferPair carries a second call;
	 * each goes to its own hook.
	 */
	@Override
	public final void onCallTransfer(SipCall call, SipUri target) {
		activity.onCallTransfer(call, target);
	}

	@Override
	public final void onCallTransferPair(SipCall call, SipCall target) {
		activity.onCallTransferPair(call, target);
	}

	@Override
	public final void onConferenceStart(SipConference conference) {
		activity.onConferenceStart(conference);
	}

	@Override
	public final void onConferenceEnd(SipConference conference) {
		activity.onConferenceEnd(conference);
	}

	@Override
	public final void onCalls(SipCall[] calls, SipCall activeCall) {
		// The array and the active call are forwarded in one call, so the activity always gets
		// them as one pair.
		activity.postCallUpdate(calls, activeCall);
	}
}
