/*
 * Reacts to a call's state change by refreshing CallingActivity's calls list and buttons. It then
 * redraws the call only if it is the focused one.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipCall;

final class CallingStateChangeRunnable implements Runnable {
    final CallingActivity activity;
    final SipCall call;

    CallingStateChangeRunnable(CallingActivity activity, SipCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.refreshCallsList();
            activity.updateButtons();
            // A reference comparison: a state change in a background call leaves the focused view
            // alone.
            if (activity.getFocusedCall() == call) {
                activity.showCall(call);
            }
        }
    }
}
