package co.dortarel.sip1.dialer;

import android.view.View;

final class CallingCloseClickListener implements android.view.View.OnClickListener {
    final BaseCallingActivity activity;

    CallingCloseClickListener(BaseCallingActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        // Only refreshes the UI. Unlike the end button, it leaves the call untouched.
        BaseCallingActivity.dismissVideoOfferDialog(activity);
    }
}
