/*
 * Handles taps on the lock-screen incoming-call operations for the call captured at construction.
 * It answers with audio or video, or rejects by hanging up. ActiveCallView.updateViews installs a
 * fresh instance bound to the current call on each refresh.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import co.dortarel.sip1.R;
import co.dortarel.sip1.dialer.widget.ViewClickListener;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

final class CallOperationsListener implements ViewClickListener {
	final ActiveCallView owner;
	final SipCall call;

	CallOperationsListener(ActiveCallView owner, SipCall call) {
		this.owner = owner;
		this.call = call;
	}

	@Override
	public final void onViewClicked(View v) {
		// Dispatches on the tapped view's id; any id other than the three below is ignored.
		switch (v.getId()) {
			case R.id.call_operation_answer_audio: {
				final boolean video = false;
				try {
					owner.callManager.answer(call, video);
				} catch (Exception e) {
					// A failed answer is logged with its video flag and not rethrown, so the tap
					// leaves the screen unchanged.
					AppLog.error(String.format("ContentViewActiveCall error " +
						"accepting active call (video:%b) - e:%s", video, e));
				}
				break;
			}
			case R.id.call_operation_answer_video: {
				final boolean video = true;
				try {
					owner.callManager.answer(call, video);
				} catch (Exception e) {
					AppLog.error(String.format("ContentViewActiveCall error " +
						"accepting active call (video:%b) - e:%s", video, e));
				}
				break;
			}
			case R.id.call_operation_reject: {
				// Rejecting an unanswered call uses the same hangup as ending an established one;
				// a failure is only logged.
				try {
					owner.callManager.hangup(call);
				} catch (Exception e) {
					AppLog.warn("ContentViewActiveCall error ending active call: " + e);
				}
				break;
			}
		}
	}
}
