/*
 * Opens the contact info screen for the list adapter's current filter text, which is null while no
 * filter is applied.
 */
package co.dortarel.sip1.contacts;

import android.view.View;

final class ContactsListButtonListener implements View.OnClickListener {
	final ContactsList list;
	
	ContactsListButtonListener(ContactsList list) {
		this.list = list;
	}
	
	@Override
	public final void onClick(View v) {
		list.openContactInfo(list.adapter.getFilterText());
	}
	

}
