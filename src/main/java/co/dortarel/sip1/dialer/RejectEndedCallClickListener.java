/*
 * Click listener made by EndedCallButtons for one call: a click asks the buttons' call manager to
 * reject that call, and any exception is caught and logged.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.util.AppLog;
import android.view.View;

import com.jalvatra.sip.SipCall;

final class RejectEndedCallClickListener implements View.OnClickListener {

    final EndedCallButtons buttons;
    /**
     * Fixed at construction; a later bind makes a new listener rather than changing this one.
     */
    final SipCall call;

    RejectEndedCallClickListener(EndedCallButtons buttons, SipCall call) {
        super();

        this.buttons = buttons;
        this.call = call;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Rejects the call, as RejectCallClickListener does. Errors are only logged.
            buttons.getCallManager().reject(call);
        } catch (Exception e) {
            AppLog.warn("ContentViewCallsList error retrying call: " + e);
        }
    }
}
