package co.dortarel.sip1.service.hub;

/**
 * Calls connectAll on the XMPP manager on the worker thread. It queues no reload itself.
 */
final class RefreshContactsTask implements Runnable {
    final ContactListService service;

    RefreshContactsTask(ContactListService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        service.xmpp.connectAll();
    }
}
