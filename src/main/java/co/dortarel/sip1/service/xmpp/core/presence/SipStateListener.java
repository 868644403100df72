package co.dortarel.sip1.service.xmpp.core.presence;

import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipEventListener;
import com.jalvatra.sip.SipSession;

/**
 * Turns SIP call and session events into a presence: start or connect gives 5, end gives 2.
 */
final class SipStateListener extends SipEventListener {
    final PhonePresenceController owner;

    SipStateListener(PhonePresenceController controller) {
        this.owner = controller;
    }

    /**
     * Creating a call publishes nothing; presence changes only once the call starts.
     */
    @Override
    public final void onCallCreated(SipCall info) {
    }

    @Override
    public final void onCallStarted(SipCall info) {
        this.owner.publishPresence(5);
    }

    @Override
    public final void onCallConnected(SipCall info) {
        this.owner.publishPresence(5);
    }

    @Override
    public final void onCallEnded(SipCall info) {
        this.owner.publishPresence(2);
    }

    @Override
    public final void onSessionStarted(SipSession info) {
        this.owner.publishPresence(5);
    }

    @Override
    public final void onSessionEnded(SipSession info) {
        this.owner.publishPresence(2);
    }
}
