package co.dortarel.sip1.contacts;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.contacts.Contact;

import java.util.List;

/**
 * Ready-to-use contact list source.
 */
final class ContactListPopulator implements ContactListSource {
	/** Contact list items factory. */
	private ContactItemFactory itemFactory;
	
	/** Contacts activity handler. */
	private ContactMenuHandler menuHandler;
	
	/**
	 * @param menuHandler contacts activity handler
	 * @param itemFactory contact list items factory
	 */
	public ContactListPopulator(ContactMenuHandler menuHandler, ContactItemFactory itemFactory) {
		this.itemFactory = itemFactory;
		this.menuHandler = menuHandler;
	}

	/** {@inheritDoc} */
	@Override
	public final void populate(List list, int mask) {
		// Reads the whole store on each call. Items are appended to list, which is not cleared
		// here.
		Contact[] contacts = VippieApplication.getContactStore().getAll();
		
		// Two passes: the first counts matches so the filtered array has the exact size, the
		// second fills it.
		int count = 0;
		for (Contact contact : contacts) {
			if (isMatching(contact, mask)) {
				++count;
			}
		}
		
		Contact[] filtered = new Contact[count];
		
		int i = 0;
		for (Contact contact : contacts) {
			if (isMatching(contact, mask)) {
				filtered[i++] = contact;
			}
		}
		
		for (int j=0;j<filtered.length;++j) {
			list.add(itemFactory.createItem(filtered[j], menuHandler));
		}
	}

	/**
	 * Check if contact has a number of the types in mask.
	 * @param contact contact
	 * @param mask number types mask
	 * @return true if contact has such a number
	 */
	private static boolean isMatching(Contact contact, int mask) {
		// A contact matches when it has at least one number of those types.
		return ContactNumbers.countNumbers(contact, mask)>0;
	}
}
