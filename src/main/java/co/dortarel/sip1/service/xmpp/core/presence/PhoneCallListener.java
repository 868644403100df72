/*
 * Turns the phone's call state into a presence value for its controller: an idle line publishes 2,
 * while an off-hook or ringing line publishes 5. Any other state is ignored, and the controller
 * owns this listener's registration.
 */
package co.dortarel.sip1.service.xmpp.core.presence;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallListener extends PhoneStateListener {
    final PhonePresenceController owner;

    PhoneCallListener(PhonePresenceController controller) {
        this.owner = controller;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                owner.publishPresence(2);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                owner.publishPresence(5);
                break;
        }
    }
}
