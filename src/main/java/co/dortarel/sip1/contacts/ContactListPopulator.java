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
	private ContactMenuHandler contactsContext;
	
	/**
	 * @param contactsContext contacts activity handler
	 * @param itemFactory contact list items factory
	 */
	public ContactListPopulator(ContactMenuHandler contactsContext, ContactItemFactory itemFactory) {
		this.itemFactory = itemFactory;
		this.contactsContext = contactsContext;
	}

	/** {@inheritDoc} */
	@Override
	public final void populate(List list, int groupId) {
		// Reads the whole store on each call. Items are appended to list, which is not cleared
		// here.
		Contact[] contacts = VippieApplication.getContactStore().getAll();
		
		// Two passes: the first counts matches so the filtered array has the exact size, the
		// second fills it.
		int count = 0;
		for (Contact contact : contacts) {
			if (isMatching(contact, groupId)) {
				++count;
			}
		}
		
		Contact[] filtered = new Contact[count];
		
		int i = 0;
		for (Contact contact : contacts) {
			if (isMatching(contact, groupId)) {
				filtered[i++] = contact;
			}
		}
		
		for (int j=0;j<filtered.length;++j) {
			list.add(itemFactory.createItem(filtered[j], contactsContext));
		}
	}

	/**
	 * Check if contact belongs to specified group.
	 * @param contact contact
	 * @param groupId group identifier
	 * @return true if contact belongs to group
	 */
	private static boolean isMatching(Contact contact, int groupId) {
		// A contact matches when it appears at least once in the group.
		return ContactStatusHelper.countNumbers(contact, groupId)>0;
	}
}
