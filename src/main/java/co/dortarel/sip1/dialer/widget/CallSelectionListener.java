/*
 * Callback that receives the SIP call picked from the calls list.
 */
package co.dortarel.sip1.dialer.widget;

import com.jalvatra.sip.SipCall;

public interface CallSelectionListener {

    void onCallSelected(SipCall call);
}
