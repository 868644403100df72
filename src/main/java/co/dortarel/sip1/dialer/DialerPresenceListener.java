/*
 * Relays presence events to the dialer activity.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.PresenceListener;

/**
 * Presence changes refresh the activity. A subscription request shows a dialog only when requests
 * are actually pending.
 */
final class DialerPresenceListener implements PresenceListener {

	final DialerActivity activity;

	@Override
	public final void onPresenceChanged() {
		// Every presence change asks for a refresh.
		activity.postRefresh();
	}

	@Override
	public final void onSubscriptionRequest() {
		// Rechecking the count means no dialog appears when nothing is pending any more.
		if ( VippieApplication.getSipManager().getPresenceManager().getPendingRequestCount() > 0 ) {
			activity.showSubscriptionRequestDialog();
		}
	}

	DialerPresenceListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
