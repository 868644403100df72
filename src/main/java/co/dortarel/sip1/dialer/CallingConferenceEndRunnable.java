/*
 * Runs on the calling screen when a conference ends, putting the conference entry back into the
 * calls list in place of its members, then refreshing the list and the menu.
 */
package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipConference;

final class CallingConferenceEndRunnable implements Runnable {
    final CallingActivity activity;
    final SipConference conference;

    CallingConferenceEndRunnable(CallingActivity activity, SipConference conference) {
        this.activity = activity;
        this.conference = conference;
    }

    @Override
    public final void run() {
        // A finishing activity is left alone, so no list work runs while the screen closes.
        if (!activity.isFinishing()) {
            // The member count is read once, before the list changes.
            int count = conference.getMemberCount();
            // This reverses CallingConferenceStartRunnable: the conference entry replaces its members'
            // individual entries.
            activity.callsList.addCall(conference);
            for (int i = 0; i < count; i++) {
                activity.callsList.removeCall(conference.getMember(i));
            }

            // The list is redrawn only after all changes.
            activity.callsList.refresh();
            activity.refreshMenu();
        }
    }
}
