/*
 * Applies status updates to CallbackActivity on the handler's thread, choosing the action by the
 * message's what code. Codes 2 and 3 set status strings from resources, 1 and 5 show text carried
 * in obj, and 4 and 5 re-enable the controls. Unknown codes do nothing.
 */
package co.dortarel.sip1.dialer;

import android.os.Handler;
import android.os.Message;

import co.dortarel.sip1.R;

final class CallbackHandler extends Handler {
    final CallbackActivity activity;

    CallbackHandler(CallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                CallbackActivity.setStatusRes(activity, R.string.callback_status_connected);
                break;

            case 3:
                CallbackActivity.setStatusRes(activity, R.string.callback_status_hang_up);
                break;

            case 4:
                CallbackActivity.enableControls(activity);
                break;

            case 5:
                String text = (String) message.obj;
                // A null obj only skips the status text; the controls are still re-enabled below.
                if (text != null) {
                    CallbackActivity.setStatusText(activity, text);
                }
                CallbackActivity.enableControls(activity);
                break;

            case 1:
                // Unlike case 5, obj goes to the status view without a null check.
                String status = (String) message.obj;
                activity.statusText.setText(status);
                break;

            default:
                break;
        }
    }
}
