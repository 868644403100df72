/*
 * Sends account balance changes to the dialer activity's postStatus.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.account.balance.BalanceListener;

/**
 * Forwards each balance change to the activity's status through postStatus.
 */
final class DialerBalanceListener implements BalanceListener {
	final DialerActivity activity;

	@Override
	public final void onBalanceChanged( final String accountBalance ) {
		// The balance string is passed on as given, with no formatting.
		activity.postStatus( accountBalance );
	}

	DialerBalanceListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
