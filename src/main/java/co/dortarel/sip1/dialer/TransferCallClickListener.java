/*
 * Transfer item of the active call's options popup: it stores the active call, and another call
 * when there is one, in BaseCallingActivity's static firstCall and secondCall, then either asks
 * the activity to pick a transfer number or passes it an ACTION_GET_NUMBER intent, and closes the
 * popup.
 */
package co.dortarel.sip1.dialer;

import android.content.Intent;
import android.view.View;

import co.dortarel.sip1.R;
import com.jalvatra.sip.SipCall;

final class TransferCallClickListener implements View.OnClickListener {

    /**
     * The popup; owner.owner reaches the object holding the active call, the call list and the
     * activity.
     */
    final ActiveCallOptionsPopup owner;

    TransferCallClickListener(ActiveCallOptionsPopup owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // firstCall is recorded before any second call is looked for, so it holds the active call
        // in both branches below.
        BaseCallingActivity.firstCall = owner.owner.activeCall;

        // For example with calls [A, B] and A active, the loop stores B; with only [A] nothing is
        // stored.
        final SipCall[] calls = owner.owner.getCalls();
        // With one call or none, the static secondCall keeps whatever value it already had.
        if (calls.length > 1) {
            // get the first call that is not our active call
            for (SipCall call : calls) {
                if (call != owner.owner.activeCall) {
                    // we've got second call
                    BaseCallingActivity.secondCall = call;
                    break;
                }
            }
        }
        // secondCall is only set here, never cleared, so a value stored by an earlier click also
        // leads to the else branch.
        if (BaseCallingActivity.secondCall == null) {
            ((NewCallingActivity) owner.owner.activity).pickTransferNumber(owner.owner.getActiveCall());

            owner.owner.activity.overridePendingTransition(R.anim.grow_from_bottom, R.anim.shrink_from_bottom);
        } else {
            // Only the action is set on this intent; no extras are added.
            final Intent intent = new Intent().setAction("ACTION_GET_NUMBER");
            ((NewCallingActivity) owner.owner.activity).handleIntent(intent);
        }

        // The popup is dismissed after either branch.
        owner.close();
    }
}
