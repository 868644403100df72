/*
 * Opens the contact picker for the callback destination number when its button is tapped.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

final class CallbackDestinationClickListener implements android.view.View.OnClickListener {
    final CallbackActivity activity;

    CallbackDestinationClickListener(CallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The destination number button passes 2 to pickContact, and the source one passes 1.
        CallbackActivity.pickContact(activity, 2);
    }
}
