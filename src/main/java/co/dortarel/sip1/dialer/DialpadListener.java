package co.dortarel.sip1.dialer;

import co.dortarel.sip1.dialer.widget.DialpadInputListener;

import com.jalvatra.sip.SipCallException;
import com.jalvatra.util.AppLog;

/**
 * The old calling screen's keypad: each key pressed sends its digit as DTMF on the focused call.
 */
final class DialpadListener implements DialpadInputListener {
	final CallingActivity activity;

	DialpadListener(CallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDigit(String number, int code) {
		if (code == 0) {
			try {
				final int l = number.length();
				activity.getCallService().dialDtmf(activity.getFocusedCall(), number.substring(l - 1, l));
			} catch (SipCallException e) {
				AppLog.debug(e);
			}
		}
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onStop() {
	}
}
