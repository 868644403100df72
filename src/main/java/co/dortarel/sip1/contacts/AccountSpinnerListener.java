/*
 * Spinner listener that writes the chosen entry of XmppContactActivity's accounts list into the
 * activity's account field.
 */
package co.dortarel.sip1.contacts;

import android.view.View;
import android.widget.AdapterView;

import co.dortarel.sip1.service.xmpp.XmppAccount;

/**
 * Makes the account picked in XmppContactActivity's selector the account the contact is added to.
 */
final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
	final XmppContactActivity activity;

	AccountSpinnerListener(XmppContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner position is used as an index into activity.accounts, so the spinner must
		// list the accounts in that same order.
		activity.account = (XmppAccount) activity.accounts.get(position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
