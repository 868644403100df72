package co.dortarel.sip1.dialer.widget;

import com.jalvatra.sip.as;

/**
 * One row of CallsList: the call and its selection flag.
 */
public final class CallEntry {
    final CallsList owner;
    as call;
    boolean selected;

    public CallEntry(CallsList callsList, as call){
        this.owner = callsList;
        this.call = call;
    }
}
