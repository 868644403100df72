/*
 * Sends DTMF tones for the active call as the in-call dialpad is typed, and tells the owning view
 * that its dialpad closed when input stops.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.util.AppLog;
import co.dortarel.sip1.dialer.widget.DialpadInputListener;
import com.jalvatra.sip.SipCallException;

final class ActiveCallDialpadListener implements DialpadInputListener {

    final ActiveCallView owner;

    ActiveCallDialpadListener(ActiveCallView owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onDigit(String number, int code) {
        // Only a key press (code 0) sends a tone, and only the last character of the number is sent.
        if (code == 0) {
            try {
                // number must not be empty: substring(-1, 0) throws an exception this catch does
                // not handle.
                final int l = number.length();
                owner.callManager.dialDtmf(owner.getActiveCall(), number.substring(l - 1, l));
            } catch (SipCallException e) {
                // A failed tone is only logged at debug level, and the dialpad keeps working.
                AppLog.debug(e);
            }
        }
    }

    @Override
    public final void onStart() {
        // we do nothing
    }

    @Override
    public final void onStop() {
        // Closing the dialpad marks the owner view as no longer showing it.
        owner.setShowing(false);
    }
}
