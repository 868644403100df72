package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipRegistrationListener;

/**
 * Forwards registration events to the dialer activity. Registering is ignored.
 */
final class SipEventListener implements SipRegistrationListener {

	final BaseDialerActivity activity;

	@Override
	public final void onRegistered(final SipAccount sipAccount) {
		activity.onRegistered();
	}

	@Override
	public final void onRegistering() {
	}
	
	@Override
	public final void onUnregistered() {
		activity.onUnregistered();
	}

	@Override
	public final void onSettingsChanged() {
		// Calls a static method, so the result does not depend on this activity instance.
		BaseDialerActivity.onSettingsReady();
	}

	@Override
	public final void onRegistrationError( final int status, final int code, final String reason ) {
		// The status, code and reason are passed on unchanged.
		activity.onCallRequested( status, code, reason );
	}

	SipEventListener( final BaseDialerActivity activity ) {
		this.activity = activity;
	}
}
