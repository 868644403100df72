/*
 * Lets package code build a library Contact by setting its id and name and adding typed entries.
 */
package co.dortarel.sip1.contacts;

import com.jalvatra.contacts.Contact;

public final class ContactRecord extends Contact {
	ContactRecord() {
	}

	void setId(long contactID) {
		super.id = contactID;
	}

	void setName(String name) {
		super.name = name;
	}
	static void addEntry(ContactRecord rec, String value, int type){
		rec.addEntry(value, type);
	}
}
