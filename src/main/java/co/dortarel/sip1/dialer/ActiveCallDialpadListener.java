package co.dortarel.sip1.dialer;

import com.jalvatra.util.Log2;
import co.dortarel.sip1.dialer.widget.DialpadInputListener;
import com.jalvatra.sip.SipCallException;

final class ActiveCallDialpadListener implements DialpadInputListener {

    final ActiveCallView owner;

    ActiveCallDialpadListener(ActiveCallView owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onDigit(String digit, int length) {
        // Only a length of 0 sends a tone, and only the last character of digit is sent.
        if (length == 0) {
            try {
                // digit must not be empty: substring(-1, 0) throws an exception this catch does
                // not handle.
                final int l = digit.length();
                owner.callManager.dialDtmf(owner.getActiveCall(), digit.substring(l - 1, l));
            } catch (SipCallException e) {
                Log2.debug(e);
            }
        }
    }

    @Override
    public final void onStart() {
        // we do nothing
    }

    @Override
    public final void onStop() {
        owner.setShowing(false);
    }
}
