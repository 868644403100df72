/*
 * Dispatches messages for the calling screen and ignores every message once the activity is
 * finishing. Codes 1, 4 and 5 remove a call from the list, show the menu and show the calls list;
 * other codes, apart from 6, do nothing.
 */
package co.dortarel.sip1.dialer;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.sip.SipCall;

final class CallingHandler extends Handler {
    final CallingActivity activity;

    CallingHandler(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!activity.isFinishing()) {
            switch (message.what) {
                default:
                    break;

                case 1:
                    // Message 1 must carry the SipCall to remove in obj, or this cast fails.
                    SipCall call = (SipCall) message.obj;
                    CallingActivity.removeFromCallsList(activity, call);
                    break;

                case 4:
                    activity.showMenu();
                    break;

                case 5:
                    activity.showCallsList();
                    break;

                // CallingVideoClickListener posts message 6 after 5000 ms. It restores the
                // active-call layout only for video calls.
                case 6:
                    if (activity.isVideoCall()) {
                        activity.showActiveCallLayout();
                    }
                    break;
            }
        }
    }
}
