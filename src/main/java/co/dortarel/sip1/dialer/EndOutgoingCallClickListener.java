/*
 * Hangs up the call tied to one button when that button is tapped.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

/**
 * Hangs up the call bound to this button. A failure is only logged.
 */
final class EndOutgoingCallClickListener implements OnClickListener {

	final OutgoingCallButtons owner;
	/**
	 * The call is fixed at construction, so each button needs its own listener.
	 */
	final SipCall call;

	@Override
	public final void onClick(View v) {
		// Any exception from hangup, including runtime ones, is caught and logged, so a failing
		// hangup never crashes the click.
		try {
			owner.getCallManager().hangup(call);
		} catch( Exception e ) {
			AppLog.error( "ContentViewCallsList error ending call: " + e );
		}
	}

	EndOutgoingCallClickListener( final OutgoingCallButtons owner, final SipCall call ) {
		this.owner = owner;
		this.call = call;
	}
}
