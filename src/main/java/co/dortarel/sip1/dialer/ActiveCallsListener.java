package co.dortarel.sip1.dialer;

import co.dortarel.sip1.sip.CallsStateHolder;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

/**
 * Brings the call screen forward whenever the update contains at least one call.
 */
final class ActiveCallsListener extends CallsStateHolder {

	final DialerActivity activity;

	
	@Override
	protected final void onCallsUpdated( SipCall[] calls, SipCall activeCall ) {
		// The base state is updated first, so the holder is current before the notice appears.
		super.onCallsUpdated(calls, activeCall);
		if( calls.length > 0 ) {
			AppLog.info( "DialerTabsActivity detected active calls: " + activeCall );
			DialerActivity.showOutgoingCall(activity);
		}
	}

	ActiveCallsListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
