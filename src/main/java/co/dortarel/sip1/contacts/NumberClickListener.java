/*
 * Opens the number of a tapped row in the contact info screen.
 */
package co.dortarel.sip1.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.contacts.ContactAddress;

/**
 * Opens the tapped number.
 */
final class NumberClickListener implements AdapterView.OnItemClickListener {
	final ContactInfoActivity activity;

	NumberClickListener(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The cast needs the list's adapter to return ContactAddress items, as NumbersAdapter
		// does.
		final ContactAddress number = (ContactAddress) parent.getItemAtPosition(position);
		ContactInfoActivity.openNumber(activity, number.getUri());
	}
}
