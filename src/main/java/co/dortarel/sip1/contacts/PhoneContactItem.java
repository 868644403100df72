/*
 * Binds a device contact to a contact list row and decides whether the contact matches a search.
 * The ContactListCallbacks given at creation supply the avatar, the fallback icon, the action icon
 * and whether presence is shown, and they receive the details tap through DetailsClickListener.
 * Presence is read from the SIP manager's presence manager for the contact's SIP URI.
 */
package co.dortarel.sip1.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactAddress;

/**
 * A contact list row of a device contact: photo or icon, name, numbers, presence and a details
 * button.
 */
public final class PhoneContactItem extends ContactItem {
	private final Contact contact;
	private final ContactListCallbacks actions;

	private PhoneContactItem(Contact contact, ContactListCallbacks actions) {
		this.contact = contact;
		this.actions = actions;
	}

	public static PhoneContactItem create(Contact contact, ContactListCallbacks actions) {
		return new PhoneContactItem(contact, actions);
	}

	public final Contact getContact() {
		return contact;
	}

	@Override
	public final ContactListCallbacks getActions() {
		return actions;
	}

	@Override
	public final View getView(Context context, LayoutInflater inflater, View convertView, int mask) {
		// A recycled row still shows the previous contact, so every view below is set on each
		// call, through both branches of the icon and of the status.
		final View view = convertView != null ? convertView : inflater.inflate(R.layout.contacts_list_row, null);

		final ImageView icon = (ImageView) view.findViewById(R.id.contacts_row_icon);
		final Bitmap avatar = actions.getAvatar(contact);
		if (avatar != null) {
			icon.setImageBitmap(avatar);
		} else {
			icon.setImageResource(actions.getIcon(contact));
		}

		((TextView) view.findViewById(R.id.contacts_row_name)).setText(
				VippieApplication.getDisplayName(contact, context.getString(R.string.contact_name_default)));

		// Only numbers in the mask are listed, joined by ", ": for numbers A, B and C with B
		// outside the mask, the row shows "A, C", and with none inside the line is empty.
		final StringBuilder numbers = new StringBuilder();
		final ContactAddress[] addresses = contact.getNumbers();
		for (int i = 0; i < addresses.length; ++i) {
			if (ContactNumbers.isInMask(addresses[i], mask)) {
				if (numbers.length() > 0) {
					numbers.append(", ");
				}
				numbers.append(ContactNumbers.getText(addresses[i]));
			}
		}
		((TextView) view.findViewById(R.id.contacts_row_numbers)).setText(numbers);

		final ImageView status = (ImageView) view.findViewById(R.id.contacts_row_status_icon);
		// The status icon needs both the callbacks' consent and a SIP URI; otherwise it is set to
		// GONE, so no old icon from a recycled row remains.
		if (actions.showsPresence(contact) && contact.getSipUri() != null) {
			status.setImageResource(XmppPresence.getPresenceIcon(
					VippieApplication.getSipManager().getPresenceManager().getPresence(contact.getSipUri()).getStatus()));
			status.setVisibility(View.VISIBLE);
		} else {
			status.setVisibility(View.GONE);
		}

		final ImageView details = (ImageView) view.findViewById(R.id.contacts_row_details);
		details.setImageResource(actions.getActionIcon(contact));
		// A new listener is set on each bind, so a recycled row's button acts on this item and not
		// on the one it showed before.
		details.setOnClickListener(new DetailsClickListener(this));
		return view;
	}

	/**
	 * Matches a query found in the name (any case) or in a number.
	 */
	@Override
	public final boolean applyFilter(String query) {
		if (query == null || query.length() == 0) {
			return true;
		}
		// The name match ignores case, while the numbers below match case-sensitively on their
		// displayed text: query "ann" matches "Anna", and "555" matches any number whose text
		// contains 555.
		if (contact.getName() != null && contact.getName().toLowerCase().contains(query.toLowerCase())) {
			return true;
		}
		final ContactAddress[] addresses = contact.getNumbers();
		for (int i = 0; i < addresses.length; ++i) {
			if (ContactNumbers.getText(addresses[i]).contains(query)) {
				return true;
			}
		}
		return false;
	}
}
