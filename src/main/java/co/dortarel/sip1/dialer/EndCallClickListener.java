/*
 * Hangs up the call captured at construction, which is the call active at the last
 * ActiveCallView.updateViews, not necessarily the one active at click time. A failed hangup is
 * only logged.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

final class EndCallClickListener implements View.OnClickListener {
	final ActiveCallView owner;
	final SipCall call;

	EndCallClickListener(ActiveCallView owner, SipCall call) {
		this.owner = owner;
		this.call = call;
	}

	@Override
	public final void onClick(View v) {
		try {
			owner.callManager.hangup(call);
		} catch (Exception e) {
			AppLog.warn("ContentViewActiveCall error ending active call: " + e);
		}
	}
}
