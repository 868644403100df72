/*
 * Click handler for a failed-call row that hangs up its call through the buttons' call manager;
 * any exception is logged rather than thrown into click dispatch.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

final class CloseCallClickListener implements OnClickListener {

	final FailedCallButtons buttons;
	final SipCall call;

	@Override
	public final void onClick(View v) {
		try {
			buttons.getCallManager().hangup(call);
		} catch( Exception e ) {
			AppLog.error( "ContentViewCallsList error closing call: " + e );
		}
	}

	CloseCallClickListener( final FailedCallButtons buttons, final SipCall call ) {
		this.buttons = buttons;
		this.call = call;
	}
}
