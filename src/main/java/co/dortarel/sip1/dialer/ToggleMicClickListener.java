/*
 * Toggles mute on the call active at click time, then refreshes the mic icon.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;

/** Mic button listener. */
final class ToggleMicClickListener implements View.OnClickListener {
	final ActiveCallView owner;

	ToggleMicClickListener(ActiveCallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		final SipCall call = owner.getActiveCall();
		if (call != null) {
			owner.callManager.toggleMute(call);
		}
		// Runs even with no active call, in which case the icon shows the mic as off.
		owner.updateMicIcon();
	}
}
