/*
 * Forwards dialpad input events to the dialer activity.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.dialer.widget.DialpadInputListener;

/**
 * Connects the dialpad to the activity. Each change of the number filters the contacts, and a long
 * press on key 1 calls the voice number.
 */
final class DialerDialpadListener implements DialpadInputListener {

	final DialerActivity activity;

	@Override
	public final void onDigit( String number, int code ) {
		// The whole typed number is the filter and code is ignored, so each call filters again
		// from the full number.
		activity.contactsList.filterContacts(number);
	}

	@Override
	public final void onStart() {
		activity.callVoiceNumber();
	}

	/**
	 * Nothing happens when input stops.
	 */
	@Override
	public final void onStop() {
	}

	DialerDialpadListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
