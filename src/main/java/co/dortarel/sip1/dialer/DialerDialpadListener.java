package co.dortarel.sip1.dialer;

import co.dortarel.sip1.dialer.widget.DialpadInputListener;

/**
 * Connects dialer playback to the activity. Each played digit filters the contacts, and starting
 * playback calls the voice number.
 */
final class DialerDialpadListener implements DialpadInputListener {

	final DialerActivity activity;

	@Override
	public final void onDigit( String digit, int digitIndex ) {
		activity.contactsList.filterContacts(digit);
	}

	@Override
	public final void onStart() {
		activity.callVoiceNumber();
	}

	@Override
	public final void onStop() {
	}

	DialerDialpadListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
