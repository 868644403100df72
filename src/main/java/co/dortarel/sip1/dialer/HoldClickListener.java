/*
 * Flips the hold state of the call active at click time.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

/** Hold button listener. */
final class HoldClickListener implements View.OnClickListener {
	final ActiveCallView owner;

	HoldClickListener(ActiveCallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		final SipCall call = owner.getActiveCall();
		// The current held state is read first and its opposite is requested; the icon is not
		// touched here, because updateViews sets it from isHeld.
		final boolean isOnHold = call.isHeld();
		try {
			owner.callManager.setHold(call, !isOnHold);
		} catch (Exception e) {
			AppLog.warn("ContentViewActiveCall error call hold: " + e);
		}
	}
}
