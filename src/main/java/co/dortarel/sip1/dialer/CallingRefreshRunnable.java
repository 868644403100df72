package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipCall;

final class CallingRefreshRunnable implements Runnable {
    final CallingActivity activity;
    final SipCall call;

    CallingRefreshRunnable(CallingActivity activity1, SipCall call1) {
        activity = activity1;
        call = call1;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.refreshCallsList();
            // Reference comparison. Only the focused call is redrawn after the list refresh.
            if (activity.getFocusedCall() == call) {
                activity.showCall(call);
            }
        }
    }
}
