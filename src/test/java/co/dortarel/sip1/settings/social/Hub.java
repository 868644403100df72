/*
 * Shared helpers for the XMPP screen tests, which run against a live local XMPP server. A test
 * first calls clear, so the message repository and the account, contact and message tables start
 * empty. It then calls connected, which adds an account through HubService and blocks until the
 * app's XMPP manager reports it connected, and farEnd, which logs in an independent Smack client
 * as the other party. waitFor polls a condition while draining the Robolectric main looper. stream
 * reaches into private fields by reflection to expose the app's own Smack connection.
 */
package co.dortarel.sip1.settings.social;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.messages.MessageRepository;
import co.dortarel.sip1.service.hub.HubService;
import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.avatar.SmackXmppConnection;
import co.dortarel.sip1.service.xmpp.core.AccountHandler;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;
import co.dortarel.sip1.service.xmpp.core.XmppManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/** The Prosody that .ci/run starts on 127.0.0.1:5222 (domain localhost, every user's password "secret"). */
final class Hub {
	/** The database outlives a test; the hub's tables start empty, and the message store is made afresh. */
	static void clear() throws Exception {
		// Setting the static "instance" field to null drops the repository held from an earlier
		// test; each delete below then uses a null where clause, which removes every row of its
		// table.
		Field store = MessageRepository.class.getDeclaredField("instance");
		store.setAccessible(true);
		store.set(null, null);
		for (String table : new String[] { "account", "hub_contact", "xmpp_messages" })
			VippieDatabaseHelper.getDatabase().delete(table, null, null);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 20 seconds from now, and it is checked only after the condition has
		// failed, so a condition that is already true returns at once.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// Idling the paused main looper runs everything posted to the main thread; without it,
			// handlers and UI updates under Robolectric would never run and the condition could
			// never turn true. The 50 ms sleep then gives background threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static long count(String query) {
		return DatabaseUtils.longForQuery(VippieDatabaseHelper.getDatabase(), query, null);
	}

	static XmppAccount account(AccountType type, String user, String password) {
		// The type's defaults come first; only login, password and host are overwritten, so every
		// other setting keeps the default for that type.
		XmppAccount account = XmppAccount.createDefault(type);
		account.setLogin(user);
		account.setPassword(password);
		account.setHost("localhost");
		return account;
	}

	/**
	 * Adds the account as the accounts screen does, at the server's address with the domain as its
	 * service name, and waits until it is connected.
	 */
	static XmppAccount connected(String user) throws Exception {
		final XmppAccount account = account(AccountType.CUSTOM, user, "secret");
		// The client connects by the loopback address while the service name stays the domain, so
		// the session authenticates to the "localhost" domain and not to the address.
		account.setHost("127.0.0.1");
		account.setServiceName("localhost");
		HubService hub = new HubService();
		hub.addAccount(account);
		hub.shutdown();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return VippieApplication.getXmppManager().getConnectionState(account) == ConnectionState.CONNECTED;
			}
		});
		return account;
	}

	/** The Smack connection (the stream to the server) under the account's session, or null when it has none. */
	static XMPPConnection stream(XmppAccount account) throws Exception {
		Object handler = null;
		// Handlers are matched by row id rather than by the key object, so an account instance
		// other than the manager's own still finds its handler; with several matches, the last one
		// wins.
		for (Object e : XmppManagerImpl.instance().getUnmodifiableHandlers().entrySet())
			if (((XmppAccount) ((Map.Entry) e).getKey()).getRowId() == account.getRowId())
				handler = ((Map.Entry) e).getValue();
		if (handler == null)
			return null;
		Field field = AccountHandler.class.getDeclaredField("session");
		field.setAccessible(true);
		Object session = field.get(handler);
		Method connection = SmackXmppConnection.class.getDeclaredMethod("getConnection");
		connection.setAccessible(true);
		// The result is null when no handler matches, and also when the handler's private session
		// field is null.
		return session == null ? null : (XMPPConnection) connection.invoke(session);
	}

	/** The other party: a plain client logged in as the user. */
	static XMPPConnection farEnd(String user) throws Exception {
		// Port 5222 with service name "localhost" matches the server the app's account reaches;
		// the resource "far" keeps this login apart from any other session of the same user.
		XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "localhost"));
		connection.connect();
		connection.login(user, "secret", "far");
		return connection;
	}
}
