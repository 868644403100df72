/*
 * Finds the adapter row for a given XMPP contact: on the first XmppContactItem whose contact
 * equals it, the item takes the given contact object and true is returned, which stops
 * forEachUntil.
 */
package co.dortarel.sip1.contacts;

import co.dortarel.sip1.service.xmpp.XmppContact;

final class XmppContactMatcher implements ContactFilter {
	private XmppContact contact;

	public XmppContactMatcher(XmppContact contact) {
		this.contact = contact;
	}
	
	@Override
	public final boolean matches(ContactItem item) {
		if (!(item instanceof XmppContactItem)) {
			return false;
		}
		
		XmppContactItem xmppItem = (XmppContactItem) item;
		if (xmppItem.getContact().equals(contact)) {
			xmppItem.setContact(contact);
			return true;
		}
		
		return false;
	}
}
