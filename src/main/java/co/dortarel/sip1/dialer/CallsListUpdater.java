/*
 * Runnable that copies a snapshot of the calls into the activity's state and then notifies the
 * activity.
 */
package co.dortarel.sip1.dialer;

import java.util.Arrays;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.AppLog;

/**
 * Updates the activity's calls list.
 * 
 */
final class CallsListUpdater implements Runnable {

	final BaseCallingActivity activity;
	final SipCall[] calls;
	final SipCall activeCall;

	CallsListUpdater( final BaseCallingActivity activity, final SipCall[] calls, final SipCall activeCall ) {
		this.activity = activity;
		this.calls = calls;
		this.activeCall = activeCall;
	}

	@Override
	public final void run() {
		AppLog.debug(String.format(
				"SipCallsManagerListener.onCalls: %s active:%s",
				Arrays.toString( calls ),
				activeCall));

		// Clearing before copying makes activeCalls mirror exactly the given array, in its order.
		activity.activeCalls.clear();
		
		for( SipCall call : calls ) {
			activity.activeCalls.add( call );
		}

		activity.focusedCall = activeCall;

		// A pending request gets onCallsReceived once, since the flag is cleared first;
		// onCallsChanged then runs on every update.
		if( activity.requestingCalls ) {
    			activity.clearRequestingCalls();
    			activity.onCallsReceived( calls, activeCall);    			
		}

		activity.onCallsChanged( calls, activeCall );
	}
}
