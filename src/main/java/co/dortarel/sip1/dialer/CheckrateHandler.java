/*
 * Shows a looked-up rate in the rate check screen's text views, on the handler's thread.
 */
package co.dortarel.sip1.dialer;

import android.os.Handler;
import android.os.Message;

import co.dortarel.sip1.account.checkrate.RateInfo;

final class CheckrateHandler extends Handler {
	final CheckrateActivity activity;

	CheckrateHandler(CheckrateActivity activity) {
		this.activity = activity;
	}

	/**
	 * Message 1 carries the RateInfo to show: destination, rate and the unit as a duration.
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Other message codes are ignored.
		switch (msg.what) {
			case 1: {
				RateInfo rate = (RateInfo) msg.obj;
				activity.destinationText.setText(rate.rateName);
				activity.rateText.setText(rate.rateValue);
				// The rate unit is passed through CheckrateActivity.formatDuration before it is
				// shown.
				activity.durationText.setText(CheckrateActivity.formatDuration(rate.rateUnit));
				break;
			}
		}
	}
}
