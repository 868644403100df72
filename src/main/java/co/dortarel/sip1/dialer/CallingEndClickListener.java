package co.dortarel.sip1.dialer;

import android.view.View;

final class CallingEndClickListener implements android.view.View.OnClickListener {
    final CallingActivity activity;

    CallingEndClickListener(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Rejects first, so the offer dialog closes after the call has been rejected.
        activity.rejectCall();
        CallingActivity.dismissVideoOfferDialog(activity);
    }
}
