/*
 * Updates CallingActivity after a call session ends, and skips all work once the activity is
 * finishing. It removes an ended call from the list widget, then either drops an empty conference
 * or schedules a refresh. After refreshing the list and buttons, it either offers the menu for the
 * remaining calls or shows the ended call and resets audio and video.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.dialer.widget.VideoContent;

import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipConference;

final class CallingSessionEndRunnable implements Runnable {
    final CallingActivity activity;
    final SipCall call;

    CallingSessionEndRunnable(CallingActivity activity, SipCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            if (call.isEnded()) {
                activity.callsList.removeCall(call);
            }

            // an empty conference is refreshed, any other call is shown as ended
            if (call.isConference() && ((SipConference) call).getMemberCount() == 0) {
                CallingActivity.removeFromCallsList(activity, call);
            } else {
                CallingActivity.scheduleCallRefresh(activity, call);
            }

            activity.refreshCallsList();
            activity.updateButtons();
            activity.hideMenu();
            // When another call keeps focus and calls remain, the menu returns only for one or two
            // calls. Otherwise the ended call itself is shown.
            if (activity.getFocusedCall() != call && activity.getCallCount() != 0) {
                if (activity.getCallCount() <= 2) {
                    activity.showMenu();
                }
            } else {
                CallingActivity.dismissVideoOfferDialog(activity);
                activity.hideMenu();
                activity.showCall(call);
                // Clears the audio session; video defaults are reset through the static
                // VideoContent method.
                activity.audioContent.setSession(null);
                VideoContent videoContent = activity.videoContent;
                VideoContent.resetDefaults();
            }
        }
    }
}
