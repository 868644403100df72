package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.service.hub.db.AccountMapper;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppManager;
import co.dortarel.sip1.service.xmpp.XmppPresence;

import java.util.List;

/**
 * Facade for the contact hub. Every request except getCount and getAccounts runs as a task on the
 * single worker thread from BackgroundWorker, so tasks run one at a time in the order they were
 * submitted.
 */
public class HubService extends BackgroundWorker implements HubController {
    static final String TAG = HubService.class.getSimpleName();

    HubCallback listener;
    /**
     * The same instance is registered in the constructor and removed in shutdown, so keep this
     * reference to be able to unregister it.
     */
    private ContactEventAdapter eventListener = new ServiceEventForwarder(this);
    XmppManager xmpp;

    public HubService() {
        xmpp = VippieApplication.getXmppManager();
        xmpp.addCallback(eventListener);
    }

    @Override
    public final void setListener(HubCallback listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return AccountMapper.count(VippieDatabaseHelper.getDatabase());
    }

    @Override
    public final void loadAccounts() {
        execute(new LoadAccountsTask(this));
    }

    /**
     * Unlike loadAccounts, this reads the accounts on the caller's thread and returns them
     * directly.
     */
    public final List getAccounts() {
        return xmpp.getAccounts();
    }

    @Override
    public final void refreshStatus(XmppAccount account) {
        execute(new NotifyStatusTask(this, account));
    }

    @Override
    public final void addAccount(XmppAccount account) {
        execute(new AddAccountTask(this, account));
    }

    @Override
    public final void removeAccount(XmppAccount account) {
        execute(new RemoveAccountTask(this, account));
    }

    @Override
    public final void updateAccount(XmppAccount account) {
        execute(new UpdateAccountTask(this, account));
    }

    @Override
    public final void setPresence(XmppAccount account, XmppPresence status) {
        execute(new SetPresenceTask(this, status, account));
    }

    @Override
    public final void addContact(XmppAccount account, XmppContact data) {
        execute(new AddContactTask(this, account, data));
    }

    @Override
    public final void shutdown() {
        // Queued tasks dereference xmpp, so it is cleared only after super.shutdown has waited up
        // to five seconds for them to finish.
        super.shutdown();

        if (xmpp != null) {
            xmpp.removeCallback(eventListener);
            xmpp = null;
        }
    }
}
