/*
 * Hands one contact to the XMPP manager's removeContact on ContactListService's worker thread, off
 * the caller's thread.
 */
package co.dortarel.sip1.service.hub;

final class RemoveContactTask implements Runnable {
    final ContactListService service;
    final ContactItem contact;

    RemoveContactTask(ContactListService service, ContactItem contact) {
        super();
        this.service = service;
        this.contact = contact;
    }

    @Override
    public final void run() {
        service.xmpp.removeContact(contact);
    }
}
