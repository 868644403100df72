/*
 * Asks the calls manager to join the calls into a conference. A SipCallException is logged as a
 * warning, and the options popup closes either way.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.SipCallException;
import com.jalvatra.util.AppLog;

/** Makes conference call. Closes popup. */
final class MakeConferenceClickListener implements View.OnClickListener {
	final ActiveCallOptionsPopup owner;

	MakeConferenceClickListener(ActiveCallOptionsPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		try {
			owner.owner.callManager.makeConference();
		} catch (SipCallException e) {
			AppLog.warn("ContentViewActiveCall make conference error: " + e);
		}
		owner.close();
	}
}
