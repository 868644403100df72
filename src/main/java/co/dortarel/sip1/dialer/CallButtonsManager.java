/*
 * Chooses which button set to show for a call. Four sets are checked in a fixed order, and the
 * first whose isRelevant accepts the call is made visible and bound to it. Every set that rejects
 * the call is hidden.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.util.AppLog;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;

final class CallButtonsManager {

    private final ArrayList buttons = new ArrayList();

    public CallButtonsManager(View view, AbstractSipCallsManager callManager, SipAudioManager audioManager) {
        super();

        // Order matters: the first relevant set wins, and EndedCallButtons, always relevant, is
        // the last fallback.
        buttons.add(new IncomingCallButtons(view, callManager, audioManager));
        buttons.add(new FailedCallButtons(view, callManager, audioManager));
        buttons.add(new OutgoingCallButtons(view, callManager, audioManager));
        buttons.add(new EndedCallButtons(view, callManager, audioManager));
    }

    public final void showButtons(SipCall call) {
        CallButtons relevant = null;

        for (Iterator it = buttons.iterator(); it.hasNext();) {
            final CallButtons cb = (CallButtons) it.next();
            final boolean isRelevant = cb.isRelevant(call);

            if (isRelevant) {
                // Only the first relevant set is kept. Later relevant sets are neither shown nor
                // hidden and keep their current visibility. Example: for an outgoing call still in
                // progress, Incoming and Failed are hidden, Outgoing is chosen, and Ended is left
                // as it was.
                if (relevant == null) {
                    relevant = cb;
                }
            } else {
                // Irrelevant sets are hidden on every call, so when a call moves from incoming to
                // outgoing the incoming buttons disappear.
                cb.setVisibility(View.GONE);
            }
        }

        if (relevant != null) {
            AppLog.verbose("ContentViewCallsList current operations: " + relevant);

            relevant.setVisibility(View.VISIBLE);
            // Visibility is set before bind. setVisibility has already created the views, so bind
            // only attaches listeners.
            relevant.bind(call);
        }
    }
}
