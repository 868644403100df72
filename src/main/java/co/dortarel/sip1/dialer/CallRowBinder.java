/*
 * Contract shared by the row binders: given a call and a view that may be recycled, return the row
 * view to display.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;

interface CallRowBinder {

    View bindView(SipCall call, View view);
}
