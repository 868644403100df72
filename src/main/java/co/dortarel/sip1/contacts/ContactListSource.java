package co.dortarel.sip1.contacts;

import java.util.List;

/**
 * A source of contact list items.
 */
interface ContactListSource {
	/**
	 * Appends the items of the number types in mask to list.
	 */
	void populate(List list, int mask);
}
