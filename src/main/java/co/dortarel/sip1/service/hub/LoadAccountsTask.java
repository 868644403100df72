/*
 * Runnable that fetches the account list from the hub service's XMPP manager and passes it to the
 * listener set at run time.
 */
package co.dortarel.sip1.service.hub;

import java.util.List;

/**
 * Reads accounts from the XMPP manager on the worker thread and hands them to onAccountsLoaded.
 */
final class LoadAccountsTask implements Runnable {
    final HubService service;

    LoadAccountsTask(HubService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        List accounts = service.xmpp.getAccounts();

        // Without a listener the loaded list is dropped.
        if (service.listener != null) {
            service.listener.onAccountsLoaded(accounts);
        }
    }
}
