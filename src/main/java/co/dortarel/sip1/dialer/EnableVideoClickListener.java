/*
 * Toggles video on the call active at click time, requesting the opposite of its current video
 * state. Any exception from the request is logged as a warning.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.util.AppLog;

final class EnableVideoClickListener implements View.OnClickListener {
	final ActiveCallView owner;

	EnableVideoClickListener(ActiveCallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		try {
			owner.callManager.enableVideo(owner.getActiveCall(), !owner.getActiveCall().isVideoActive());
		} catch (Exception e) {
			AppLog.warn("ContentViewActiveCall error enabling video: " + e);
		}
	}
}
