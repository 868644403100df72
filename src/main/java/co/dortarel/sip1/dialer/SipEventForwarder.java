/*
 * Receives SIP callbacks and passes each one, with its arguments unchanged, to the same-named
 * method of BaseDialerActivity. The activity therefore handles call status, SIP events and call
 * state changes itself.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipEvent;
import com.jalvatra.sip.SipListener;

final class SipEventForwarder implements SipListener {
    final BaseDialerActivity dialerActivity;

    SipEventForwarder(BaseDialerActivity dialerActivity) {
        this.dialerActivity = dialerActivity;
    }

    @Override
    public final void onCallStatusChanged(int status, int callId) {
        // Status and call id keep the listener's argument order.
        dialerActivity.onCallStatusChanged(status, callId);
    }

    @Override
    public final void onSipEvent(SipEvent event) {
        dialerActivity.onSipEvent(event);
    }

    @Override
    public final void onCallStateChanged() {
        dialerActivity.onCallStateChanged();
    }
}
