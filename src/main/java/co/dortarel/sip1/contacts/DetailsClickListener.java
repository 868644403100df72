/*
 * Passes a row's contact to its callbacks' onDetailsClick when the row's details button is tapped.
 */
package co.dortarel.sip1.contacts;

import android.view.View;

final class DetailsClickListener implements View.OnClickListener {
	final PhoneContactItem item;

	DetailsClickListener(PhoneContactItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		item.getActions().onDetailsClick(item.getContact());
	}
}
