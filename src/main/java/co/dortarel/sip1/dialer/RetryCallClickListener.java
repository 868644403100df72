/*
 * Retries a failed call: it hangs up the old call, then places a new call to the same remote URI
 * with the same call type.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

final class RetryCallClickListener implements OnClickListener {

	final FailedCallButtons buttons;
	final SipCall call;

	@Override
	public final void onClick(View v) {
		try {
			// If hangup throws, makeCall is skipped. A failure in either step is logged as an
			// error.
			buttons.getCallManager().hangup(call);
			buttons.getCallManager().makeCall(call.getRemoteUri(), call.getCallType());
		} catch( Exception e ) {
			AppLog.error( "ContentViewCallsList error retrying call: " + e );
		}
	}

	RetryCallClickListener( final FailedCallButtons buttons, final SipCall call ) {
		this.buttons = buttons;
		this.call = call;
	}
}
