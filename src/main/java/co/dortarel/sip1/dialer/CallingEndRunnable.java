/*
 * Runs after a call ends: unless the activity is already finishing, it resets the shared SIP audio
 * manager and then reports the finished call to the activity.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.SipCall;

final class CallingEndRunnable implements Runnable {

	final NewCallingActivity activity;
	final SipCall call;

	@Override
	public final void run() {
		if ( activity.isFinishing() )
			return;

		VippieApplication.getSipManager().getAudioManager().reset();
		activity.onCallFinished( call );
	}

	CallingEndRunnable( final NewCallingActivity activity, final SipCall call ) {
		this.activity = activity;
		this.call = call;
	}
}
