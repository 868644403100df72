/*
 * Connects the SIP stack's registration callbacks to the dialer activity.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipAccountInfo;
import com.jalvatra.sip.SipListener;

/**
 * Forwards registration events to the dialer activity. Registering is ignored.
 */
final class DialerRegistrationListener implements SipListener {

	final BaseDialerActivity activity;

	/**
	 * The account info is not passed on, so the activity learns only that registration succeeded.
	 */
	public final void onRegistered(final SipAccountInfo sipAccount) {
		activity.onRegistered();
	}

	@Override
	public final void onRegistrationStarted() {
	}
	
	public final void onUnregistered() {
		// The activity is told only that registration ended, with no status.
		activity.onUnregistered();
	}

	public final void onSettingsChanged() {
		// Calls a static method, so the result does not depend on this activity instance.
		BaseDialerActivity.onSettingsReady();
	}

	@Override
	public final void onRegistrationResult( final int status, final int code, final String reason ) {
		// The status, code and reason are passed on unchanged.
		activity.onRegistrationResult( status, code, reason );
	}

	DialerRegistrationListener( final BaseDialerActivity activity ) {
		this.activity = activity;
	}
}
