/*
 * Shows one call in CallingActivity; the finishing check keeps it from updating an activity that
 * is finishing.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipCall;

final class CallingShowCallRunnable implements Runnable {
    final CallingActivity activity;
    final SipCall call;

    CallingShowCallRunnable(CallingActivity activity, SipCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.showCall(call);
        }
    }
}
