/*
 * Passes each rate to the rate check screen as message 1, which CheckrateHandler displays.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.account.checkrate.RateInfo;
import co.dortarel.sip1.account.checkrate.RateListener;

/**
 * Rates arrive on the server's thread; they are shown through the activity's handler.
 */
final class CheckrateRateListener implements RateListener {
	final CheckrateActivity activity;

	CheckrateRateListener(CheckrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRate(RateInfo rate) {
		// obtainMessage ties the message to the handler, and sendToTarget queues it there.
		activity.handler.obtainMessage(1, rate).sendToTarget();
	}
}
