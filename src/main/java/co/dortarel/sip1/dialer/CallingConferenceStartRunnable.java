/*
 * Runs on the calling screen when a conference starts, listing each member as its own call and
 * dropping the conference entry, then refreshing the menu.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipConference;

final class CallingConferenceStartRunnable implements Runnable {
    final CallingActivity activity;
    final SipConference conference;

    CallingConferenceStartRunnable(CallingActivity activity, SipConference conference) {
        this.activity = activity;
        this.conference = conference;
    }

    @Override
    public final void run() {
        // Skipped once the activity is finishing, so nothing is changed on a closing screen.
        if (!activity.isFinishing()) {
            // Splits the conference. Each member is listed as its own call, then the conference
            // entry is removed.
            int count = conference.getMemberCount();
            for (int j = 0; j < count; j++) {
                activity.callsList.addCall(conference.getMember(j));
            }

            activity.callsList.removeCall(conference);
            // The list is redrawn only after all additions and the removal.
            activity.callsList.refresh();
            activity.refreshMenu();
        }
    }
}
