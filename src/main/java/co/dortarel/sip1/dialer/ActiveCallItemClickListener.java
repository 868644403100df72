/*
 * When a row of the active-calls list is tapped, takes the SipCall that the adapter holds at that
 * position and hands it to the owner's call manager through select, so the tapped call becomes the
 * selected one.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.util.AppLog;
import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.sip.SipCall;

final class ActiveCallItemClickListener implements AdapterView.OnItemClickListener {

    final ActiveCallView owner;

    ActiveCallItemClickListener(ActiveCallView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The cast assumes the list's adapter returns SipCall items. Any other item type
            // throws ClassCastException, which the catch below logs along with failures from
            // select.
            final SipCall call = (SipCall) parent.getItemAtPosition(position);

            AppLog.debug("ContentViewActiveCall setting active call: " + call);
            owner.callManager.select(call);
        } catch (Exception e) {
            AppLog.warn("ContentViewActiveCall set active call error: " + e);
        }
    }
}
