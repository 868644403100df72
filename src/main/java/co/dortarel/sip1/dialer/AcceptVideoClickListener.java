/*
 * Answers the call captured at construction with video on when clicked. ActiveCallView.updateViews
 * creates a new instance on each refresh, so the listener targets the call that was active then.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

/** Accepts call with video. */
final class AcceptVideoClickListener implements View.OnClickListener {
	final ActiveCallView owner;
	final SipCall call;

	AcceptVideoClickListener(ActiveCallView owner, SipCall call) {
		this.owner = owner;
		this.call = call;
	}

	@Override
	public final void onClick(View v) {
		final boolean video = true;
		// Any exception from answer is logged with the video flag instead of being thrown.
		try {
			owner.callManager.answer(call, video);
		} catch (Exception e) {
			AppLog.error(String.format("ContentViewActiveCall error " +
				"accepting active call (video:%b) - e:%s", video, e));
		}
	}
}
