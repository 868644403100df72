/*
 * Routes a row tap to the tapped item: the position is resolved through the list's adapter, then
 * handed to that item's own actions object.
 */
package co.dortarel.sip1.contacts;

import android.view.View;
import android.widget.AdapterView;

final class ContactsListItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsList list;
	
	ContactsListItemClickListener(ContactsList list) {
		this.list = list;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		ContactItem item = (ContactItem)list.adapter.getItem(position);
		item.getActions().onItemClick(item);
	}
}
