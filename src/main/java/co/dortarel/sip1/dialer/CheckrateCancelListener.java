/*
 * Closes the rate check screen when its cancel button is tapped.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

final class CheckrateCancelListener implements View.OnClickListener {
	final CheckrateActivity activity;

	CheckrateCancelListener(CheckrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
