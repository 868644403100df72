/*
 * Binds a chat roster contact to a contact list row by name and address, and decides whether the
 * contact matches a search. The contact can be replaced through setContact, and the next getView
 * shows the new one.
 */
package co.dortarel.sip1.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.xmpp.XmppContact;

/**
 * A contact list row of a chat roster contact: its name and address.
 */
public final class XmppContactItem extends ContactItem {
	private XmppContact contact;
	private final ContactListCallbacks actions;

	XmppContactItem(XmppContact contact, ContactListCallbacks actions) {
		this.contact = contact;
		this.actions = actions;
	}

	public final XmppContact getContact() {
		return contact;
	}

	public final void setContact(XmppContact contact) {
		this.contact = contact;
	}

	@Override
	public final ContactListCallbacks getActions() {
		return actions;
	}

	@Override
	public final View getView(Context context, LayoutInflater inflater, View convertView, int mask) {
		// Only the name and number views are written here; the other views of a recycled row keep
		// what they last showed.
		final View view = convertView != null ? convertView : inflater.inflate(R.layout.contacts_list_row, null);
		((TextView) view.findViewById(R.id.contacts_row_name)).setText(contact.getName());
		((TextView) view.findViewById(R.id.contacts_row_numbers)).setText(contact.getUri().getAddress());
		return view;
	}

	@Override
	public final boolean applyFilter(String query) {
		// The name match ignores case but the address match does not: query "bob" matches the name
		// "Bob", and "10" matches any address containing 10.
		return query == null || query.length() == 0
				|| (contact.getName() != null && contact.getName().toLowerCase().contains(query.toLowerCase()))
				|| contact.getUri().getAddress().contains(query);
	}
}
