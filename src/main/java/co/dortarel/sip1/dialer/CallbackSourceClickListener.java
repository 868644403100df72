/*
 * Opens the contact picker for the callback source number when its button is tapped.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

final class CallbackSourceClickListener implements android.view.View.OnClickListener {
    final CallbackActivity activity;

    CallbackSourceClickListener(CallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The source number button passes 1 to pickContact, and the destination one passes 2.
        CallbackActivity.pickContact(activity, 1);
    }
}
