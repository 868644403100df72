/*
 * Keeps the user's XMPP presence in step with calls, whether cellular or SIP. Construction
 * registers one listener with the SIP calls manager and one call-state listener with the telephony
 * service, and both call back into publishPresence, which pushes the value to the account handlers
 * held by the XMPP manager. stopListening removes both registrations; until it runs, both
 * listeners keep calling into this object.
 */
package co.dortarel.sip1.service.xmpp.core.presence;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.core.AccountHandler;
import co.dortarel.sip1.service.xmpp.core.XmppManagerImpl;

import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.util.AppLog;

import java.util.Map;
import java.util.Set;

public final class PhonePresenceController {
    private SipStateListener sipListener = null;
    private PhoneCallListener phoneListener = null;
    private final XmppManagerImpl manager;
    private AbstractSipCallsManager callsManager;
    private TelephonyManager telephonyManager;

    /**
     * The manager is stored before any listener is registered, because a callback arriving right
     * after registration goes to publishPresence, which reads it.
     */
    public PhonePresenceController(XmppManagerImpl manager) {
        this.manager = manager;
        this.sipListener = new SipStateListener(this);
        this.callsManager = VippieApplication.getSipManager().getCallsManager();
        this.callsManager.addListener(this.sipListener);

        this.telephonyManager = (TelephonyManager) VippieApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        this.phoneListener = new PhoneCallListener(this);
        this.telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // Sends the presence only for accounts whose own presence is 2 or 3.
    final void publishPresence(int presence) {
        // Keys are accounts and values their handlers, as the casts show; an account whose own
        // presence is neither 2 nor 3 is skipped, so an account set to 4 stays at 4 while a call
        // rings.
        for (Map.Entry entry : (Set<Map.Entry>) this.manager.getUnmodifiableHandlers().entrySet()) {
            AccountHandler handler = (AccountHandler) entry.getValue();
            switch (((XmppAccount) entry.getKey()).getPresence()) {
                case 2:
                case 3:
                    try {
                        handler.setPresence(presence, null);
                    } catch (XmppException e) {
                        // A failed send is logged and the loop goes on, so one account's error
                        // does not keep the other accounts from being updated.
                        AppLog.error("XmppOnPhoneStateListeners.changeMyPresenceOn Problem with sending presence", e);
                    }

                default:
                    break;
            }
        }
    }

    /**
     * Undoes both registrations made in the constructor; LISTEN_NONE stops the telephony service
     * from sending call states to the phone listener.
     */
    public final void stopListening() {
        this.callsManager.removeListener(this.sipListener);
        this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
    }
}
