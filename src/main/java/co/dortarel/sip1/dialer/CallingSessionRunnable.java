/*
 * Shows the given call in CallingActivity and then dismisses any video offer dialog, unless the
 * activity is already finishing.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipCall;

final class CallingSessionRunnable implements Runnable {
    final CallingActivity activity;

    final SipCall call;

    CallingSessionRunnable(CallingActivity activity, SipCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.showCall(call);
            // Runs after showCall, so the call view is updated before the dialog closes.
            CallingActivity.dismissVideoOfferDialog(activity);
        }
    }
}
