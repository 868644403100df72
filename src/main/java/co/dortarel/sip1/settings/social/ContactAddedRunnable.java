/*
 * Shows a fixed "Contact added" message through AccountsActivity.showMessageOnUiThread when the
 * hub reports a new contact.
 */
package co.dortarel.sip1.settings.social;

final class ContactAddedRunnable implements Runnable {
    final AccountEventListener host;

    ContactAddedRunnable(final AccountEventListener accounteventlistener) {
        host = accounteventlistener;
    }

    @Override
    public final void run() {
        AccountsActivity.showMessageOnUiThread(host.activity, "Contact added");
    }
}
