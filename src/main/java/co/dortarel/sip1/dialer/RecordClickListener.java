/*
 * Handles the popup's record button by showing a long toast with a fixed message and then closing
 * the options popup.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.widget.Toast;

/** Call recording, not implemented yet. Closes popup. */
final class RecordClickListener implements View.OnClickListener {
	final ActiveCallOptionsPopup owner;

	RecordClickListener(ActiveCallOptionsPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(owner.owner.activity, "Not yet implemented", Toast.LENGTH_LONG).show();
		owner.close();
	}
}
