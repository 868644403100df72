/*
 * Runnable that opens DialerActivity with the no-splash action and closes any activities above an
 * existing instance of it in the task. It can be posted to a handler to run later.
 */
package co.dortarel.sip1.dialer;

import android.content.Intent;

final class LaunchDialerRunnable implements Runnable {

    final BaseCallingActivity activity;

    LaunchDialerRunnable(BaseCallingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Intent intent = new Intent(activity, DialerActivity.class).setAction(
                "ACTION_NO_SPLASH").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
