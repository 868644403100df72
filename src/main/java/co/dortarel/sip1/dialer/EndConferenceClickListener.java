/*
 * Splits the active conference from the options popup.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.SipConference;
import com.jalvatra.util.AppLog;

/** Ends current conference. Closes popup. */
final class EndConferenceClickListener implements View.OnClickListener {
	final ActiveCallOptionsPopup owner;

	EndConferenceClickListener(ActiveCallOptionsPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Only a ClassCastException, raised when the active call is not a SipConference, is
			// caught and logged; the popup is closed in either case.
			owner.owner.callManager.splitConference((SipConference) owner.owner.getActiveCall());
		} catch (ClassCastException e) {
			AppLog.warn("ContentViewActiveCall ending conference error: " + e);
		}
		owner.close();
	}
}
