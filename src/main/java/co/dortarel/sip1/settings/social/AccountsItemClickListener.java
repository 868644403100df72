/*
 * Item-click listener for the accounts list; onItemClick has an empty body, so tapping a row
 * changes nothing on screen.
 */
package co.dortarel.sip1.settings.social;

import android.view.View;
import android.widget.AdapterView;

final class AccountsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AccountsActivity activity;

    AccountsItemClickListener(final AccountsActivity accountsactivity) {
        activity = accountsactivity;
    }

    @Override
    public final void onItemClick(final AdapterView adapterview, final View view, final int position, final long id) {
    }
}
