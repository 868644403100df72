/*
 * Backs the contact list: it queues connection refresh, full and filtered list loads, searches,
 * contact removal and thread deletion on one worker thread. It also registers a
 * ThreadReloadListener, so contact and presence events queue a fresh LoadCursorTask. The filter
 * field is shared with those tasks: loadAll clears it, search sets it, and each later reload
 * queries with whatever value is current when it runs. shutdown stops the worker first and then
 * unregisters the listener.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.xmpp.XmppManager;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

import com.jalvatra.util.AppLog;

public final class ContactListService extends BackgroundWorker {
    CursorCallback listener;

    /**
     * An empty string means no filter. It must not be null, because LoadCursorTask calls
     * filter.equals("") on it.
     */
    String filter = "";

    private ContactEventAdapter eventListener;
    XmppManager xmpp;

    public ContactListService() {
        eventListener = new ThreadReloadListener(this);
        this.xmpp = VippieApplication.getXmppManager();
        this.xmpp.addCallback(eventListener);
    }

    public final void setListener(CursorCallback listener) {
        this.listener = listener;
    }

    public final void refresh() {
        execute(new RefreshContactsTask(this));
    }

    public final void loadAll() {
        filter = "";

        // The listener is captured now, so a later setListener does not redirect this load.
        execute(new LoadCursorTask(this, listener));
    }

    /**
     * Search results go to onSearchLoaded. Later event-driven reloads keep this address as
     * the filter and report through onCursorLoaded.
     */
    public final void search(String address) {
        filter = address;
        execute(new SearchContactsTask(this, address));
    }

    public final void removeContact(ContactItem contact) {
        AppLog.debug("Removing contact: " + contact);
        execute(new RemoveContactTask(this, contact));
    }

    public final void deleteThread(ContactItem contact) {
        execute(new DeleteThreadTask(this, contact));
    }

    public final ConnectionState getConnectionState(long accountId) {
        return xmpp.getConnectionState(accountId);
    }

    @Override
    public final void shutdown() {
        super.shutdown();

        if (xmpp != null) {
            xmpp.removeCallback(eventListener);
            xmpp = null;
        }
    }
}
