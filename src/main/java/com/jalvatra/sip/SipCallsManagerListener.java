/*
 * An abstract class rather than an interface, so a listener extends it and overrides only the
 * events it needs; it keeps no state of its own. Call events receive the SipCall, and media events
 * also pass the new state as an int. onCallTransferPair gets both calls of a transfer, while
 * onCallTransfer gets the target address.
 */
package com.jalvatra.sip;

/**
 * Hears the calls manager. Each callback does nothing unless overridden; onCalls gets the calls
 * and the active call after every change.
 */
public abstract class SipCallsManagerListener {
	public void onReady() {
	}

	public void onClose() {
	}

	public void onOutgoingCall(SipCall call) {
	}

	public void onIncomingCall(SipCall call) {
	}

	public void onCallRinging(SipCall call) {
	}

	public void onCallConfirmed(SipCall call) {
	}

	public void onCallEnded(SipCall call) {
	}

	public void onMediaStateChanged(SipCall call, int mediaState) {
	}

	public void onCallDtmf(SipCall call, String digits) {
	}

	public void onCallVideoMediaState(SipCall call, int mediaState) {
	}

	public void onCallRemoteVideoOffer(SipCall call) {
	}

	public void onActiveCallChanged(SipCall call) {
	}

	public void onCallTransfer(SipCall call, SipUri target) {
	}

	public void onCallTransferPair(SipCall call, SipCall target) {
	}

	public void onConferenceStart(SipConference conference) {
	}

	public void onConferenceEnd(SipConference conference) {
	}

	public void onCalls(SipCall[] calls, SipCall activeCall) {
	}
}
