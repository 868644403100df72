/*
 * Accept button of the video offer dialog: a click toggles video on the activity, then dismisses
 * the dialog through the static helper.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

/**
 * Takes the far end's video offer: video goes on for the focused call and the dialog closes.
 */
final class VideoOfferAcceptListener implements View.OnClickListener {
	final BaseCallingActivity activity;

	VideoOfferAcceptListener(BaseCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.toggleVideo();
		BaseCallingActivity.dismissVideoOfferDialog(activity);
	}
}
