/*
 * Brings the call controls back over video when the video content is tapped.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import java.util.concurrent.TimeUnit;

final class ShowControlsClickListener implements View.OnClickListener {
	final ActiveCallView owner;

	ShowControlsClickListener(ActiveCallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Show the controls
	    owner.viewUpdater.cancelScheduled();
	    owner.setViewsVisible(true);
	    owner.viewUpdater.scheduleHide(TimeUnit.SECONDS.toMillis(3));
	}
}
