/*
 * Forwards SIP call and conference events to the controller as presence values: ringing, a
 * confirmed call or a started conference publishes 5, and an ended call or conference publishes 2.
 * Starting an outgoing call publishes nothing, so its presence changes only once it rings or is
 * confirmed.
 */
package co.dortarel.sip1.service.xmpp.core.presence;

import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallsManagerListener;
import com.jalvatra.sip.SipConference;

final class SipStateListener extends SipCallsManagerListener {
    final PhonePresenceController owner;

    SipStateListener(PhonePresenceController controller) {
        this.owner = controller;
    }

    @Override
    public final void onOutgoingCall(SipCall info) {
    }

    @Override
    public final void onCallRinging(SipCall info) {
        this.owner.publishPresence(5);
    }

    @Override
    public final void onCallConfirmed(SipCall info) {
        this.owner.publishPresence(5);
    }

    @Override
    public final void onCallEnded(SipCall info) {
        this.owner.publishPresence(2);
    }

    @Override
    public final void onConferenceStart(SipConference info) {
        this.owner.publishPresence(5);
    }

    @Override
    public final void onConferenceEnd(SipConference info) {
        this.owner.publishPresence(2);
    }
}
