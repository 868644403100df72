/*
 * Reacts to taps on the calling screen's video area by sending message 5, message 6 or both to the
 * activity's handler, depending on whether the layout is visible.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

final class CallingVideoClickListener implements android.view.View.OnClickListener {
    final CallingActivity activity;

    CallingVideoClickListener(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When the layout is hidden, the calls list is shown now and message 6 is scheduled for
        // 5000 ms later.
        if (!activity.layoutVisible && activity.handler != null) {
            activity.handler.sendEmptyMessageDelayed(6, 5000L);
            activity.handler.sendEmptyMessage(5);
        } else if (activity.handler != null) {
            // When the layout is visible, message 6 is sent at once.
            activity.handler.sendEmptyMessage(6);
        }
    }
}
