/*
 * Starts a rate lookup for the prefix typed in the rate check screen.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

final class CheckrateClickListener implements View.OnClickListener {
	final CheckrateActivity activity;

	CheckrateClickListener(CheckrateActivity activity) {
		this.activity = activity;
	}

	/**
	 * Looks up the rate of the prefix typed in the editor.
	 */
	@Override
	public final void onClick(View v) {
		// The prefix is stored on the activity before lookupRate is called; trim turns " 44 " into
		// "44".
		activity.prefix = activity.prefixEdit.getText().toString().trim();
		activity.lookupRate();
	}
}
