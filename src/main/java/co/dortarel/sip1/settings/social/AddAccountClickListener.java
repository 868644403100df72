/*
 * Click listener that ignores which view was pressed and asks the activity to show its add-account
 * dialog.
 */
package co.dortarel.sip1.settings.social;

import android.view.View;

final class AddAccountClickListener implements android.view.View.OnClickListener {
    final AccountsActivity activity;

    AddAccountClickListener(final AccountsActivity accountsactivity) {
        activity = accountsactivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.showAddAccountDialog();
    }
}
