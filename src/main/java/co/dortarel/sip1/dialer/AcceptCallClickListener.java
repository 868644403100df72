/*
 * Answers the bound incoming call as audio-only through the call manager when the button is
 * clicked. Any exception from answering is logged as a warning and not rethrown, so the click
 * handler does not pass it on.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.util.AppLog;
import android.view.View;

import com.jalvatra.sip.SipCall;

final class AcceptCallClickListener implements View.OnClickListener {

    final IncomingCallButtons buttons;
    final SipCall call;

    AcceptCallClickListener(IncomingCallButtons buttons, SipCall call) {
        super();

        this.buttons = buttons;
        this.call = call;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Passing false here and true in the video accept listener is the only difference
            // between the two accept paths.
            buttons.getCallManager().answer(call, false);
        } catch (Exception e) {
            AppLog.warn("ContentViewCallsList error accepting call: " + e);
        }
    }
}
