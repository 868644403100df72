/*
 * Adds a new call to the calling screen's list and updates the buttons, redrawing the call's
 * details only when it is the focused call.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipCall;

/**
 * Posted for a new call, outgoing or incoming: the call joins the list.
 */
final class CallingNewCallRunnable implements Runnable {
    final CallingActivity activity;

    final SipCall call;

    CallingNewCallRunnable(CallingActivity activity, SipCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public final void run() {
        // Nothing is changed once the activity is finishing.
        if (!activity.isFinishing()) {
            CallingActivity.addToCallsList(activity, call);
            // The buttons are updated after the list gains the call, so they already see it.
            activity.updateButtons();
            // Reference comparison. Only the focused call is redrawn, and others just update their
            // list entry.
            if (activity.getFocusedCall() == call) {
                activity.showCall(call);
            }
        }
    }
}
