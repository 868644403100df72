/*
 * Background thread that builds the dialer's contact items and posts them to the activity handler
 * as message 2. It first counts stored contacts for which countNumbers(contact, 1) is positive,
 * sizes the array for all call log entries plus those contacts, then fills the log entries first
 * and the stored contacts after them. When both counts are zero, the posted array is null.
 */
package co.dortarel.sip1.dialer;

import android.os.Message;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.contacts.ContactItem;
import co.dortarel.sip1.contacts.ContactNumbers;
import co.dortarel.sip1.contacts.PhoneContactItem;

import com.jalvatra.calls.CallLogEntry;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactStore;

final class ContactLoaderThread extends Thread {

	final DialerActivity activity;

	@Override
	public final void run() {
		ContactStore store = VippieApplication.getContactStore();
		Contact[] regContacts = store.getAll();
		CallLogEntry[] callHistory = VippieApplication.getCallLog().getEntries();

		int size = 0;
		if ( regContacts != null ) {
			for( Contact regContact : regContacts ) {
				if ( ContactNumbers.countNumbers( regContact, 1 ) > 0 ) {
					size++;
				}
			}
		}
		// Example: 3 log entries and 2 counted contacts give an array of 5, with the log entries
		// at 0 to 2 and the contacts at 3 and 4.
		ContactItem[] items = ( callHistory.length + size > 0 ) ? new ContactItem[callHistory.length + size] : null;

		int i = 0;

		if ( callHistory != null ) {
			for( CallLogEntry entry : callHistory ) {
				Contact contact = store.findContact( entry.getNumber(), true );
				// Attaching the log entry as data is what lets ContactListListener choose call
				// icons and hide presence for this item.
				contact.setData( entry );
				items[i] = PhoneContactItem.create( contact, activity.contactListListener );
				i++;
			}
		}

		if ( regContacts != null ) {
			for( Contact contact : regContacts ) {
				if ( ContactNumbers.countNumbers( contact, 1 ) > 0 ) {
					items[i++] = PhoneContactItem.create( contact, activity.contactListListener );
				}
			}
		}

		Message m = activity.handler.obtainMessage( 2, items );
		activity.handler.sendMessage( m );
	}

	ContactLoaderThread( final DialerActivity activity ) {
		this.activity = activity;
	}
}
