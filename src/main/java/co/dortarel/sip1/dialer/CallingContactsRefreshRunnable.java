package co.dortarel.sip1.dialer;

import com.jalvatra.sip.SipConference;

final class CallingContactsRefreshRunnable implements Runnable {
    final CallingActivity activity;
    final SipConference account;

    CallingContactsRefreshRunnable(CallingActivity activity1, SipConference account1) {
        activity = activity1;
        account = account1;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            // Splits the conference. Each member is listed as its own call, then the conference
            // entry is removed.
            int count = account.getMemberCount();
            for (int j = 0; j < count; j++) {
                activity.callsList.addCall(account.getMember(j));
            }

            activity.callsList.removeCall(account);
            // The list is redrawn only after all additions and the removal.
            activity.callsList.refresh();
            activity.refreshMenu();
        }
    }
}
