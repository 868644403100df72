/*
 * Calls-manager listener that SipLoginScreen adds in onResume and removes in onPause; it keeps a
 * reference to that screen.
 */
package co.dortarel.sip1;

import com.jalvatra.sip.SipCallsManagerListener;

/* package */
final class SipLoginStateListener extends SipCallsManagerListener {
	/* package */
	SipLoginStateListener(SipLoginScreen screen) {
		this.screen = screen;
	}

	final SipLoginScreen screen;

	@Override
	public final void onReady() {
	}

	@Override
	public final void onClose() {
	}


}
