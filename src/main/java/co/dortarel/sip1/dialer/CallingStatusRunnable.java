/*
 * Refreshes CallingActivity's calls list and then its buttons, without showing any call, unless
 * the activity is finishing.
 */
package co.dortarel.sip1.dialer;

final class CallingStatusRunnable implements Runnable {
    final CallingActivity activity;

    CallingStatusRunnable(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.refreshCallsList();
            activity.updateButtons();
        }
    }
}
