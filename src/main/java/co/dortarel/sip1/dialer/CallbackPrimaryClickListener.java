package co.dortarel.sip1.dialer;

import android.view.View;

final class CallbackPrimaryClickListener implements android.view.View.OnClickListener {
    final CallbackActivity activity;

    CallbackPrimaryClickListener(CallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The primary button passes 1 to pickNumber, and the secondary listener passes 2.
        CallbackActivity.pickContact(activity, 1);
    }
}
