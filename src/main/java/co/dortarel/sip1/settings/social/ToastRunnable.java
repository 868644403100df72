/*
 * Shows the message as a long Toast, using the application context rather than the activity
 * itself.
 */
package co.dortarel.sip1.settings.social;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final AccountsActivity activity;
    final String message;

    ToastRunnable(final AccountsActivity accountsactivity, final String message) {
        activity = accountsactivity;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
