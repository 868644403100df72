/*
 * Rejects the bound incoming call through the call manager when the button is clicked. Any
 * exception is caught and logged as a warning so it does not leave the click handler.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.util.AppLog;
import android.view.View;

import com.jalvatra.sip.SipCall;

final class RejectCallClickListener implements View.OnClickListener {

    final IncomingCallButtons buttons;
    final SipCall call;

    RejectCallClickListener(IncomingCallButtons buttons, SipCall call) {
        super();

        this.buttons = buttons;
        this.call = call;
    }

    @Override
    public final void onClick(View v) {
        try {
            buttons.getCallManager().reject(call);
        } catch (Exception e) {
            AppLog.warn("ContentViewCallsList error accepting call: " + e);
        }
    }
}
