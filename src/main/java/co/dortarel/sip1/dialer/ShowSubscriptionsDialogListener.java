/*
 * Dialog click listener that hands its activity to DialerActivity.showPresenceSubscriptions.
 */
package co.dortarel.sip1.dialer;

import android.content.DialogInterface;

/**
 * Opens the presence subscriptions, whichever dialog button id is reported.
 */
final class ShowSubscriptionsDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Activity the subscriptions are shown from; fixed at construction.
	 */
	final DialerActivity activity;

	@Override
	public final void onClick( final DialogInterface dialog, final int id ) {
		DialerActivity.showPresenceSubscriptions(activity);
	}

	ShowSubscriptionsDialogListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
