/*
 * Holds one SIP call of a calls list together with a per-entry selection flag.
 */
package co.dortarel.sip1.dialer.widget;

import com.jalvatra.sip.SipCall;

public final class CallEntry {
    final CallsList owner;
    SipCall call;
    boolean selected;

    public CallEntry(CallsList callsList, SipCall call){
        this.owner = callsList;
        this.call = call;
    }
}
