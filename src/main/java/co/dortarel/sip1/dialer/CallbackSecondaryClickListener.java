package co.dortarel.sip1.dialer;

import android.view.View;

final class CallbackSecondaryClickListener implements android.view.View.OnClickListener {
    final CallbackActivity activity;

    CallbackSecondaryClickListener(CallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The secondary button passes 2 to pickNumber, and the primary listener passes 1.
        CallbackActivity.pickContact(activity, 2);
    }
}
