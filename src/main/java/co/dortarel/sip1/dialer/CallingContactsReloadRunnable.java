package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipConference;

final class CallingContactsReloadRunnable implements Runnable {
    final CallingActivity activity;
    final SipConference account;

    CallingContactsReloadRunnable(CallingActivity activity1, SipConference account1) {
        activity = activity1;
        account = account1;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            int count = account.getMemberCount();
            // This reverses the refresh runnable: the conference entry replaces its members'
            // individual entries.
            activity.callsList.addCall(account);
            for (int i = 0; i < count; i++) {
                activity.callsList.removeCall(account.getMember(i));
            }

            // The list is redrawn only after all changes.
            activity.callsList.refresh();
            activity.refreshMenu();
        }
    }
}
