/*
 * Connects dialer contact list events to DialerActivity: clicks dial a contact, detail clicks show
 * or add it, and context menu ids 1 to 6 map to details, add, edit, call, message and rate lookup.
 * Entries whose data is a CallLogEntry get call-type icons and no presence. Avatars come from the
 * contact store with the activity's bitmapLoadListener as callback, so a photo that finishes
 * loading later triggers a list refresh.
 */
package co.dortarel.sip1.dialer;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.MenuItem;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.contacts.ContactItem;
import co.dortarel.sip1.contacts.ContactListCallbacks;
import co.dortarel.sip1.contacts.PhoneContactItem;
import co.dortarel.sip1.util.DeviceInfo;

import com.jalvatra.calls.CallLogEntry;
import com.jalvatra.contacts.Contact;

/**
 * Contact list callbacks for the dialer. Items are cast to PhoneContactItem, so the list must
 * hold only that type.
 */
final class ContactListListener implements ContactListCallbacks {

	final DialerActivity activity;	

	@Override
	public final void onItemClick( ContactItem contact ) {
		PhoneContactItem dialerContact = (PhoneContactItem)contact;
		activity.dialContact(dialerContact.getContact());
	}
	
	@Override
	public final void onDetailsClick( Contact contact ) {
		
		// A non-negative id means a stored contact; a negative id with a phone offers to add that
		// number; otherwise nothing happens.
		if (contact.getId() >= 0) {
			DialerActivity.showContactInfo(activity, contact);
		} else if (contact.getPhone() != null) {
			DialerActivity.contactsAddNumber(activity, contact.getPhone().getUri().getNumber());
		}
	}
	
	@Override
	public final Bitmap getAvatar(Contact contact) {
		return VippieApplication.getContactStore().getPhoto(contact, activity.bitmapLoadListener);
	}
	
	@Override
	public final int getIcon(Contact contact) {
		// Log types 0, 1 and 2 pick the incoming, outgoing and missed icons; any other type, or
		// data that is not a log entry, uses the plain contact icon.
		if ( contact.getData() instanceof CallLogEntry ) {
			switch ( ((CallLogEntry) contact.getData()).getType() ) {
			case 0:
				return R.drawable.ic_list_incoming_call;
			case 1:
				return R.drawable.ic_list_outgoing_call;
			case 2:
				return R.drawable.ic_list_missed_call;
			default:
				break;
			}
		}
		return R.drawable.ic_list_contact;
	}
	
	@Override
	public final boolean showsPresence(Contact contact) {
		// Call log entries of types 0 to 2 hide presence; every other contact shows it.
		if ( contact.getData() instanceof CallLogEntry ) {
			switch ( ((CallLogEntry) contact.getData()).getType() ) {
			case 0:
			case 1:
			case 2:
				return false;
			default:
				break;
			}
		}
		return true;
	}

	@Override
	public final int getActionIcon(Contact contact) {
		// A negative id shows the add icon, matching onDetailsClick, which adds the number for
		// such contacts.
		return contact.getId() < 0
			?  R.drawable.ic_list_add
			: R.drawable.ic_list_details;
	}

	@Override
	public final void onCreateContextMenu( ContactItem selected, ContextMenu menu ) {
		PhoneContactItem contact = (PhoneContactItem)selected;
		Contact c = contact.getContact();

		menu.setHeaderTitle(VippieApplication.getDisplayName(c, activity.getString(R.string.contact_name_default)));
		// Ids of zero or below get only the add item; positive ids get details and edit instead.
		if(c.getId() <= 0) {
			menu.add(ContextMenu.NONE, 2, ContextMenu.NONE, R.string.menu_add_contact);
		} else {
			menu.add(ContextMenu.NONE, 1, ContextMenu.NONE, R.string.menu_details);
			menu.add(ContextMenu.NONE, 3,  ContextMenu.NONE, R.string.menu_edit);
		}
		// Call, message and rate items are added for every contact; their ids match the cases in
		// onContextItemSelected.
		menu.add(ContextMenu.NONE, 4,  ContextMenu.NONE, R.string.menu_call);
		menu.add(ContextMenu.NONE, 5,  ContextMenu.NONE, R.string.menu_send_msg);
		DeviceInfo.isEnabled();
		menu.add(ContextMenu.NONE, 6,  ContextMenu.NONE, R.string.menu_checkrate);
	}

	@Override
	public final boolean onContextItemSelected( ContactItem contact, int position, MenuItem item ) {
	
		PhoneContactItem dialerContact = (PhoneContactItem)contact;
		Contact c = dialerContact.getContact();

		switch( item.getItemId() ) {
		case 1:
			DialerActivity.showContactInfo(activity, c);
			return true;
		case 2:
			DialerActivity.contactsAddNumber(activity, c.getPhone().getUri().getNumber());
			return true;
		case 3:
			DialerActivity.editContact(activity, c);
			return true;
		case 4:
			activity.dialContact(c);
			return true;
		case 5:
			activity.dialContactAlternate( c );
			return true;
		case 6:
			activity.openCheckrate(c.getPhone().getUri().getNumber());
			return true;
		// Unknown ids fall through to the activity's default menu handling.
		default:
			return DialerActivity.superMenuItemSelected(activity, position, item);
		}
	}

	ContactListListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
