/*
 * Answers the bound incoming call, passing true as answer's second argument where the audio accept
 * listener passes false. Exceptions from the call manager are logged as warnings and not rethrown.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.util.AppLog;
import android.view.View;

import com.jalvatra.sip.SipCall;

final class AcceptVideoCallClickListener implements View.OnClickListener {

    final IncomingCallButtons buttons;
    final SipCall call;

    AcceptVideoCallClickListener(IncomingCallButtons buttons, SipCall call) {
        super();

        this.buttons = buttons;
        this.call = call;
    }

    @Override
    public final void onClick(View v) {
        try {
            buttons.getCallManager().answer(call, true);
        } catch (Exception e) {
            AppLog.warn("ContentViewCallsList error accepting video call: " + e);
        }
    }
}
