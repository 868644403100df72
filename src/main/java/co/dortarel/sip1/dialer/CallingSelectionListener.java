package co.dortarel.sip1.dialer;

import co.dortarel.sip1.dialer.widget.CallSelectionListener;

import com.jalvatra.sip.SipCall;

final class CallingSelectionListener implements CallSelectionListener {
    final CallingActivity activity;

    private CallingSelectionListener(CallingActivity callingActivity1) {
        activity = callingActivity1;
    }

    /**
     * The byte parameter is unused. It only provides a non-private constructor.
     */
    CallingSelectionListener(CallingActivity callingActivity1, byte byte0) {
        this(callingActivity1);
    }

    @Override
    public final void onCallSelected(SipCall call) {
        // Selecting a call in the list drops it.
        activity.dropCall(call);
    }
}
