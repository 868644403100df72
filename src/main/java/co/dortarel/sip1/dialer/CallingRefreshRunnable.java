/*
 * Refreshes CallingActivity's calls list after a change to one call, and redraws that call only if
 * it still has focus. Does nothing once the activity is finishing.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipCall;

final class CallingRefreshRunnable implements Runnable {
    final CallingActivity activity;
    final SipCall call;

    CallingRefreshRunnable(CallingActivity activity, SipCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.refreshCallsList();
            // A reference comparison, so a different focused call is left as it is.
            if (activity.getFocusedCall() == call) {
                activity.showCall(call);
            }
        }
    }
}
