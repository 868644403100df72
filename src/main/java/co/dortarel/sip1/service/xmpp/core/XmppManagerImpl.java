package co.dortarel.sip1.service.xmpp.core;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.hub.ContactEventAdapter;
import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.hub.db.AccountMapper;
import co.dortarel.sip1.service.hub.db.ContactMapper;
import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.XmppMessage;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.XmppUri;
import co.dortarel.sip1.service.xmpp.core.presence.PhonePresenceController;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.util.StringUtils;

import com.jalvatra.events.EventNotifier;
import com.jalvatra.events.EventNotifierListener;
import com.jalvatra.sip.SipListener;
import com.jalvatra.util.AppLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Singleton that keeps one AccountHandler per XmppAccount, plus each account's connection state
 * and last error. The maps are guarded by lock. Listeners sit in a copy-on-write set, so they are
 * notified without holding the lock.
 */
public final class XmppManagerImpl implements co.dortarel.sip1.service.xmpp.XmppManager {

	public static XmppManagerImpl instance() {
		return instance;
	}

	private final ListenerBroadcaster connectionRegistry = new ListenerBroadcaster();
	private AccountHandlerFactory handlerFactory;
	private final ConnectionObserver connectionObserver = new ConnectionObserver(
			this);

	/**
	 * Created eagerly when the class loads; instance() always returns this object.
	 */
	private final static XmppManagerImpl instance = new XmppManagerImpl();
	private Map accountHandlers = new HashMap();
	Map connectionStates = new HashMap();
	Map accountErrors = new HashMap();
	/**
	 * Copy-on-write, so notify loops can run while callbacks are added or removed.
	 */
	CopyOnWriteArraySet<ContactEventAdapter> listeners = new CopyOnWriteArraySet<ContactEventAdapter>();

	private PhonePresenceController presenceMonitor = null;
	private SipRegistrationListener sipListener = null;

	SQLiteDatabase database;

	/**
	 * Guards accountHandlers, connectionStates, accountErrors and the database assignment.
	 */
	final Object lock = new Object();

	public XmppManagerImpl() {
	}

	/**
	 * Must run before the other methods, because handlerFactory and eventBus are only set here.
	 */
	public void start(SQLiteDatabase db) {
		synchronized (lock) {
			database = db;
			handlerFactory = new DefaultHandlerFactory(connectionRegistry);
			connectionRegistry.addListener(connectionObserver);
			eventBus = VippieApplication.getEventNotifier();
			eventBus.addListener(eventListener);
			presenceMonitor = new PhonePresenceController(this);

			// accounts with presence 7 stay offline and get no handler
			for (XmppAccount account : (List<XmppAccount>) AccountMapper
					.getAll(database)) {
				if (account.getPresence() != 7) {
					AccountHandler handler = handlerFactory
							.createHandler(account);
					accountHandlers.put(account, handler);
				}
				// Recorded even for offline accounts, so getConnectionState gives DISCONNECTED rather
				// than null for them.
				connectionStates.put(account, ConnectionState.DISCONNECTED);
			}
			// Errors left from an earlier session are dropped.
			accountErrors.clear();
			sipListener = new SipRegistrationListener();
			VippieApplication.getSipManager().addListener(this.sipListener);
		}
	}

	/**
	 * Returns the connection state of the given account.
	 */
	public ConnectionState getConnectionState(XmppAccount account) {
		return readState(account);
	}

	public XmppError getError(XmppAccount account) {

		synchronized (lock) {
			return (XmppError) accountErrors.get(account);
		}
	}

	/**
	 * Returns null for an account with no entry, such as one added through addAccount(), which
	 * records no state.
	 */
	private ConnectionState readState(XmppAccount account) {
		synchronized (lock) {
			return (ConnectionState) connectionStates
					.get(account);
		}
	}

	public ConnectionState getConnectionState(long rowId) {
		XmppAccount account = AccountMapper.getById(
				database, rowId);

		return readState(account);
	}

	/**
	 * Connects every handler that is not already connected. The unmodifiable view still tracks the
	 * live map. The first exception ends the loop, so the remaining handlers are not tried.
	 */
	public void connectAll() {
		try {
			Map map;
			synchronized (lock) {
				map = Collections.unmodifiableMap(accountHandlers);
			}
			for (Map.Entry e : (Set<Map.Entry>) map.entrySet()) {
				AccountHandler handler = (AccountHandler) e.getValue();
				if (!handler.isConnected()) {
					handler.connect();
				}
			}
		} catch (Exception e) {
			AppLog.error("Registering accounts failed. Reason: " + e.getMessage());
		}

	}

	/**
	 * Disconnects and drops every handler, clears states and errors, and unregisters all
	 * listeners. It throws if start never ran, because eventBus would be null.
	 */
	public void stop() {
		AppLog.info("XMPP manager - closing");
		synchronized (lock) {
			if (accountHandlers != null) {
				for (Map.Entry e : (Set<Map.Entry>) accountHandlers.entrySet()) {
					AccountHandler handler = (AccountHandler) e.getValue();
					handler.disconnect();
				}
				accountHandlers.clear();
			}
			if (connectionStates != null) {
				connectionStates.clear();
			}
			if (accountErrors != null) {
				accountErrors.clear();
			}
			if (database != null) {
				database = null;
			}
			connectionRegistry.removeListener(connectionObserver);
			eventBus.removeListener(eventListener);
			if (presenceMonitor != null) {
				presenceMonitor.stopListening();
			}

			if (sipListener != null) {
				VippieApplication.getSipManager().removeListener(sipListener);
			}
		}
	}

	public void addCallback(ContactEventAdapter contactEventAdapter) {
		if (contactEventAdapter != null) {
			listeners.add(contactEventAdapter);
		}
	}

	public void removeCallback(ContactEventAdapter contactEventAdapter) {
		if (contactEventAdapter != null) {
			listeners.remove(contactEventAdapter);
		}
	}

	public List getAccounts() {
		return AccountMapper.getAll(database);
	}

	/**
	 * Returns false if the account already exists or the insert yields no positive row id. The row
	 * id is set before the handler is built, so getHandler(rowId) can find it.
	 */
	public boolean addAccount(XmppAccount account) {
		boolean result = false;

		if (AccountMapper.exists(database, account)) {
			AppLog.error("Account " + account + " already exists!");
		} else {
			long r = AccountMapper.insert(database, account);
			if (r > 0) {
				account.setRowId(r);
				AccountHandler handler = handlerFactory.createHandler(account);

				synchronized (lock) {
					accountHandlers.put(account, handler);
				}
				connectQuietly(handler);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns false and changes nothing when no row was deleted. Otherwise the account's contacts
	 * and handler are removed too.
	 */
	public boolean removeAccount(XmppAccount account) {
		AppLog.info("Removing account: " + account);
		boolean result = false;

		if (AccountMapper.delete(database, account) > 0) {
			ContactMapper.deleteByAccount(database, account.getRowId());
			removeHandler(account);
			result = true;
		}

		return result;
	}

	/**
	 * If login, password, host, port and service name are unchanged, only the presence is applied
	 * and the result is false. Otherwise the row is updated and the handler rebuilt, and the
	 * result is true. The stored account must exist.
	 */
	public boolean updateAccount(XmppAccount account) {
		XmppAccount dbAccount = AccountMapper.getById(
				database, account.getRowId());

		boolean result = false;

		if (account.getLogin().equals(dbAccount.getLogin())
				&& account.getPassword().equals(dbAccount.getPassword())
				&& account.getHost().equals(dbAccount.getHost())
				&& account.getPort() == dbAccount.getPort()
				&& account.getServiceName().equals(dbAccount.getServiceName())) {

			savePresence(account, new XmppPresence(account.getJid(), account
					.getPresence(), account.getPresenceText()));
		} else {
			if (AccountMapper.update(database, account)) {
				result = replaceAccount(account, dbAccount);
			}
		}
		return result;
	}

	/**
	 * Contacts are deleted before the new handler connects. The old handler is looked up with the
	 * stored account.
	 */
	private boolean replaceAccount(XmppAccount account, XmppAccount dbAccount) {
		ContactMapper.deleteByAccount(database, account.getRowId());
		removeHandler(dbAccount);
		addHandler(account);
		
		return true;
	}

	/**
	 * State is reset to DISCONNECTED before connecting.
	 */
	private void addHandler(XmppAccount account) {
		AccountHandler handler = handlerFactory.createHandler(account);
		synchronized (lock) {
			accountHandlers.put(account, handler);
			connectionStates.put(account, ConnectionState.DISCONNECTED);
		}
		connectQuietly(handler);
	}

	public void savePresence(XmppAccount account, XmppPresence xmppPresence) {
		// presence 7 takes the account offline
		if (xmppPresence.getPresence() == 7) {
			removeHandler(account);
			AccountMapper.updatePresence(database, account, xmppPresence
					.getPresence(), xmppPresence.getStatus());

			synchronized (lock) {
				connectionStates
						.put(account, ConnectionState.DISCONNECTED);
			}

			notifyConnectionStateChanged(account, ConnectionState.DISCONNECTED,
					null);
		} else {
			// With no handler (the account was offline), the presence is stored on the account and
			// in the database before a handler is created. A handler that is not connected is only
			// reconnected, and the new presence is not sent to it.
			AccountHandler handler = findHandler(account);
			if (handler == null) {
				account.setPresence(xmppPresence.getPresence());
				AccountMapper.updatePresence(database, account, xmppPresence.getPresence(), xmppPresence.getStatus());
				addHandler(account);
			} else {
				if (!handler.isConnected()) {
					connectQuietly(handler);
				} else {
					try {
						handler.setPresence(xmppPresence.getPresence(),
								xmppPresence.getStatus());
					} catch (XmppException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The handler is found by the account's row id, so an account whose login or password has
	 * changed since (a key edited in place) still finds its handler. The handler disconnects
	 * outside the lock, before it leaves the map.
	 */
	private void removeHandler(XmppAccount account) {
		AppLog.info("Removing handler for account " + account);

		AccountHandler existingHandler = getHandler(account.getRowId());
		if (existingHandler != null) {
			existingHandler.disconnect();
			synchronized (lock) {
				accountHandlers.values().remove(existingHandler);
				AppLog.info("XmppAccountHandler removed succesfully!");
			}
		} else {
			AppLog.warn("Removing XmppAccountHandler failed! Handler does not exist!");
		}
	}

	/**
	 * Reads the map without the lock and matches keys by equals.
	 */
	private AccountHandler findHandler(XmppAccount account) {
		AccountHandler existingHandler = null;
		for (Map.Entry e : (Set<Map.Entry>) accountHandlers.entrySet()) {
			if (account.equals(e.getKey())) {
				existingHandler = (AccountHandler) e.getValue();
				break;
			}
		}
		return existingHandler;
	}

	/**
	 * An unknown account id is ignored without error.
	 */
	public void sendMessage(XmppMessage message, long accountId)
			throws XmppException {

		AppLog.error("accountId: " + accountId + ", sending message: " + message);

		// retrieve the handler corresponding to account
		AccountHandler handler = getHandler(accountId);

		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	/**
	 * Only XmppException is swallowed; other exceptions reach the caller.
	 */
	private static void connectQuietly(AccountHandler handler) {
		try {
			handler.connect();
		} catch (XmppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when a handler exists for the row id and is connected.
	 */
	@Override
	public boolean isConnected(long accountId) {
		boolean result = false;
		AccountHandler handler = getHandler(accountId);
		if (handler != null) {
			result = handler.isConnected();
		}
		return result;
	}

	/**
	 * Matches by row id; the first match wins, and the result is null when none matches.
	 */
	AccountHandler getHandler(long accountId) {
		AccountHandler handler = null;

		synchronized (lock) {
			for (Iterator iterator = accountHandlers.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				XmppAccount account = (XmppAccount) entry.getKey();
				if (account.getRowId() == accountId) {
					handler = (AccountHandler) entry.getValue();
					break;
				}
			}
		}

		return handler;
	}

	@Override
	public String getHost(long accountId) {
		return AccountMapper
				.getById(database, accountId).getHost();
	}

	/**
	 * The account's XMPP domain, which its contacts' JIDs take: the service name it logs in with,
	 * or the host when it has none.
	 */
	public String getDomain(long accountId) {
		XmppAccount account = AccountMapper.getById(database, accountId);
		return StringUtils.isEmpty(account.getServiceName()) ? account.getHost() : account.getServiceName();
	}

	/**
	 * Runs without the lock. A listener that throws stops the rest from being notified.
	 */
	void notifyConnectionStateChanged(XmppAccount account,
			ConnectionState connectionState, XmppError error) {
		for (Object listener : listeners) {
			((ContactEventAdapter) listener).onConnectionStateChanged(account,
					connectionState, error);
		}
	}

	@Override
	public void addListener(co.dortarel.sip1.service.xmpp.XmppEventListener connectionListener) {
		connectionRegistry.addListener(connectionListener);
	}

	/**
	 * Stops XmppService.
	 */
	@Override
	public void stopService(Context context) {
		AppLog.info("XMPP manager - service stopping");
		context.stopService(new Intent(context, XmppService.class));
	}

	/**
	 * The contact is rebuilt from its JID, and the name falls back to the JID when null.
	 */
	@Override
	public void addContact(XmppAccount account, XmppContact contact) {
		AccountHandler handler = getHandler(account.getRowId());

		try {
			if (handler != null) {
				String username = contact.getUri().getJid();
				String displayName = contact.getName() == null ? username
						: contact.getName();
				handler.addContact(new XmppContact(XmppUri.parse(username),
						displayName));
			}
		} catch (XmppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * item.getAccountId() is used as the account row id, and the JID is parsed as the contact
	 * URI.
	 */
	@Override
	public void removeContact(ContactItem item) {
		AccountHandler handler = getHandler(item.getAccountId());
		if (handler == null) {
			AppLog.error("Account with id: " + item.getAccountId()
					+ " does not exist! Failure!!!");
		} else {
			try {
				handler.deleteContact(new XmppContact(XmppUri.parse(item
						.getJid())));
			} catch (XmppException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Always throws.
	 */
	@Override
	public void clearAll() {
		throw new IllegalStateException("method not supported!");
	}

	/**
	 * Returns a view, not a copy, so it reflects later changes to the handlers.
	 */
	public Map getUnmodifiableHandlers() {
		Map map;
		synchronized (lock) {
			map = Collections.unmodifiableMap(accountHandlers);
		}
		return map;
	}

	/**
	 * Assigned in start and used again in stop().
	 */
	private EventNotifier eventBus;
	private EventNotifierListener eventListener = new ManagerEventRelay(this);


	/**
	 * Only registration results are acted on; the other callbacks do nothing.
	 */
	private final class SipRegistrationListener implements SipListener {

		@Override
		public void onRegistrationResult(int sipResult, int expire, String key) {
			// Only result 200 is handled; other codes leave the accounts untouched.
			switch (sipResult) {
			case 200:
				SettingManagerImpl manager = SettingManagerImpl.getInstance();

				String username = manager.getUsername();
				String password = manager.getPassword();

				// now compare this username with accounts in database
				XmppAccount account = AccountMapper.getByType(
						database, AccountType.PREDEFINED);
				if (account != null) {
					if (!(account.getLogin().equals(username) && account
							.getPassword().equals(password))) {
						// accounts are different
						account.setLogin(username);
						account.setPassword(password);
						if (AccountMapper.update(
								database, account)) {
							// The updated account serves as both the old and new entry, so its
							// contacts are deleted and its handler restarted.
							replaceAccount(account, account);
						}
					}
				}
				break;
			}
		}

	}

}
