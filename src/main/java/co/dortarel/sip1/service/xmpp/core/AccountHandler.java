/*
 * Manages one XMPP account's connection. connect validates the account, creates the XmppSession or
 * reuses it, replaces the CommandExecutor, and starts the Connection with an AccountStateListener.
 * Each request method takes lock, calls checkConnected, then builds a command and submits it to
 * the executor. Session events come back through AccountEventForwarder, and roster changes through
 * ContactListForwarder; both publish via registry.getListeners(). disconnect closes the executor
 * and clears listeners, but keeps the session for the next connect.
 */
package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.util.StringUtils;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.XmppMessage;
import co.dortarel.sip1.service.xmpp.XmppRoster;
import co.dortarel.sip1.service.xmpp.commands.AddContactCommand;
import co.dortarel.sip1.service.xmpp.commands.DeleteContactCommand;
import co.dortarel.sip1.service.xmpp.commands.PresenceCommand;
import co.dortarel.sip1.service.xmpp.commands.SendMessageCommand;
import co.dortarel.sip1.service.xmpp.commands.SubscriptionCommand;
import co.dortarel.sip1.service.xmpp.commands.VcardCommand;
import co.dortarel.sip1.service.xmpp.connection.CommandExecutor;
import co.dortarel.sip1.service.xmpp.connection.Connection;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.service.xmpp.avatar.ProviderRegistry;
import co.dortarel.sip1.service.xmpp.avatar.SmackXmppConnection;
import co.dortarel.sip1.service.xmpp.facebook.FacebookXmppConnection;

import com.jalvatra.util.AppLog;

public class AccountHandler {
	/**
	 * The Connection passed in drives connect and disconnect; session is the XmppSession it
	 * runs on.
	 */
	private Connection connectionManager;
    /**
     * Added to the session only when connect first creates it.
     */
    private final AccountEventForwarder connectionListener = new AccountEventForwarder(this);
    /**
     * Given to each RosterCommand that AccountStateListener.onConnected queues.
     */
    final RosterReceiver rosterReceiver = new RosterReceiver(this);
    /**
     * disconnect removes this same instance from roster, so the instance that was added must be
     * the one kept here.
     */
    final ContactListForwarder rosterListener = new ContactListForwarder(this);

    /**
     * Null until the first connect. No method here sets it back to null, so later connects reuse
     * it.
     */
    private XmppSession session;
    XmppAccount account;
	/**
	 * Guards session, commandQueue, roster and account. Listener classes in this package take
	 * it as well.
	 */
	protected final Object lock = new Object();
	/**
	 * Replaced on each connect and set to null by disconnect. Only accessed while lock is held.
	 */
	protected CommandExecutor commandQueue;
	/**
	 * getListeners is read at each event, so once disconnect clears it, later events go to the
	 * shared fallback broadcaster.
	 */
	final ListenerRegistry registry;
	
	/**
	 * Not assigned in this class. disconnect detaches rosterListener only when this is non-null.
	 */
	XmppRoster roster;
	
	private final AccessMarker accessMarker = new AccessMarker();

    public AccountHandler(XmppAccount account, Connection connectionManager, ListenerRegistry registry) {
        this.account = account;
        this.connectionManager = connectionManager;
        this.registry = registry;
    }

    /**
     * Runs entirely under lock. Both checks throw before any state changes. The session must exist
     * before the executor is built on it, and the executor must exist before connectionManager
     * starts the connection whose callbacks queue commands.
     */
    public final void connect() throws XmppException {
        synchronized(lock) {
            AppLog.debug(String.format("XMPP account handler - registering to account: %s", account));
            // Throws error 10 for a blank host or login, a port of zero or below, or a presence of
            // 7. For example, port 5222 with host and login set passes, while port 0 throws.
            if(StringUtils.isBlank(account.getHost()) || account.getPort() <= 0 ||
                    StringUtils.isBlank(account.getLogin()) || account.getPresence() == 7)
                throw new XmppException(new XmppError(10));

            // Only an existing session can fail here, so a first connect skips this check. Error
            // code 6 when the connection manager or the session reports connected.
            if(session != null && (connectionManager.isConnected() || session.isConnected()))
                throw new XmppException(new XmppError(6));

            ProviderRegistry.register();

            // The session is created once and reused on later connects. Facebook accounts get
            // FacebookXmppConnection, others SmackXmppConnection. The listener is added only at
            // creation, so it is never added twice.
            if(session == null) {
                session = (account.getType() != AccountType.FACEBOOK) ? new SmackXmppConnection() : new FacebookXmppConnection(account);
                session.addListener(connectionListener);
            }
            // Closing the previous executor first leaves only one executor live per handler across
            // repeated connects.
            if(commandQueue != null)
                commandQueue.close();
            commandQueue = new CommandExecutor(session, registry);
            connectionManager.connect(account, session, new AccountStateListener(this));
        }
    }

    public final boolean isConnected() {
        synchronized(lock) {
            return session != null && session.isConnected();
        }
    }

    /**
     * Tears down in this order: roster listener, executor, connection, then listeners.
     */
    public final void disconnect() {
        synchronized(lock) {
            if(roster != null)
                roster.removeListener(rosterListener);
            if(commandQueue != null) {
                commandQueue.close();
                commandQueue = null;
            }
            connectionManager.disconnect();
            registry.setListeners(null);
        }
    }

    public void setPresence(int status, String statusText) throws XmppException {
        sendPresence(status, statusText);
    }
	
	/**
	 * Final, so a subclass overriding setPresence does not change the presence that
	 * AccountStateListener.onConnected sends through here.
	 */
	final void sendPresence(int status, String statusText) throws XmppException {
        synchronized(lock) {
            checkConnected();
            // Exceptions from building or submitting the command are logged and swallowed; the
            // same holds in every request method. Only checkConnected's XmppException reaches the
            // caller.
            try {
                PresenceCommand command = new PresenceCommand(account, status, statusText);
                commandQueue.submit(command);
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }

    /**
     * Checks only that a session has been created, throwing error 7 otherwise. Every shown caller
     * holds lock when calling it.
     */
    protected final void checkConnected() throws XmppException {
        if (session == null)
            throw new XmppException(new XmppError(7));
    }

    public final XmppAccount getAccount() {
        synchronized (lock) {
            return account;
        }
    }
	
	/**
	 * Queues a VcardCommand built from jid.
	 */
	public final void requestVCard(String jid) throws XmppException {
        synchronized(lock) {
            checkConnected();
            try {
                VcardCommand vcardCommand = new VcardCommand(account, jid);
                commandQueue.submit(vcardCommand);
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }

    public final void sendMessage(XmppMessage message) throws XmppException {
        synchronized(lock) {
            checkConnected();
            try {
                SendMessageCommand command = new SendMessageCommand(account, message);
                commandQueue.submit(command);
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }
	
	public final void subscribe(String jid) throws XmppException {
        synchronized(lock) {
            checkConnected();
            try {
                SubscriptionCommand command = new SubscriptionCommand(account, jid);
                commandQueue.submit(command);
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }

    public final void addContact(XmppContact contact) throws XmppException {
        synchronized(lock) {
            checkConnected();
            try {
                AddContactCommand addContactCommand = new AddContactCommand(account, contact);
                commandQueue.submit(addContactCommand);
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }

    public final void deleteContact(XmppContact contact) throws XmppException {
        synchronized(lock) {
            checkConnected();
            try {
                DeleteContactCommand command = new DeleteContactCommand(account, contact);
                commandQueue.submit(command);
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }
}
