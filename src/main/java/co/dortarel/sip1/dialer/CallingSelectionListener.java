/*
 * Turns a selection in the calls list widget into dropping that call: the selected SipCall goes
 * straight to CallingActivity.dropCall.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.dialer.widget.CallSelectionListener;

import com.jalvatra.sip.SipCall;

final class CallingSelectionListener implements CallSelectionListener {
    final CallingActivity activity;

    CallingSelectionListener(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallSelected(SipCall call) {
        activity.dropCall(call);
    }
}
