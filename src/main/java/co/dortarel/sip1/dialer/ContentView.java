/*
 * Holds the base state of a calling screen pane: a shown flag and the latest calls snapshot. show,
 * hide and destroy only change the flag, and onCallsUpdated stores the array by reference without
 * copying it.
 */
package co.dortarel.sip1.dialer;

import android.content.Intent;

import com.jalvatra.sip.SipCall;

/**
 * A pane of the calling screen: whether it shows, and the last calls and active call it was
 * given.
 */
abstract class ContentView {
	private boolean shown;
	/**
	 * Until the first update, getCalls returns an empty array and getActiveCall returns null.
	 */
	private SipCall[] calls = new SipCall[0];
	private SipCall activeCall;

	public void show() {
		shown = true;
	}

	public void hide() {
		shown = false;
	}

	public void destroy() {
		shown = false;
	}

	public final boolean isShown() {
		return shown;
	}

	public void onCallsUpdated(SipCall[] calls, SipCall activeCall) {
		this.calls = calls;
		this.activeCall = activeCall;
	}

	public final SipCall[] getCalls() {
		return calls;
	}

	public final SipCall getActiveCall() {
		return activeCall;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
