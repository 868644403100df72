package co.dortarel.sip1.dialer;

import com.jalvatra.util.Log2;
import android.view.View;

import com.jalvatra.sip.SipCall;

final class RetryCallClickListener implements View.OnClickListener {

    final FailedCallButtons buttons;
    final SipCall call;

    RetryCallClickListener(FailedCallButtons buttons, SipCall call) {
        super();

        this.buttons = buttons;
        this.call = call;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Calls j() on the call, as RejectCallClickListener does. Errors are only logged.
            buttons.getCallManager().reject(call);
        } catch (Exception e) {
            Log2.warn("ContentViewCallsList error retrying call: " + e);
        }
    }
}
