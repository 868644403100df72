/*
 * Reject button of the video offer dialog; a click only dismisses the dialog through
 * BaseCallingActivity's static helper.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

final class VideoOfferRejectListener implements android.view.View.OnClickListener {
    /**
     * The activity whose offer dialog is dismissed.
     */
    final BaseCallingActivity activity;

    VideoOfferRejectListener(BaseCallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only closes the offer dialog. Unlike the end button, it leaves the call untouched.
        BaseCallingActivity.dismissVideoOfferDialog(activity);
    }
}
