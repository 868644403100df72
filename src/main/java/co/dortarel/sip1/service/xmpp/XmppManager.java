/*
 * Defines the operations on the XMPP service: starting with a database and stopping, managing
 * accounts, contacts and presence, sending messages, and registering event listeners and contact
 * callbacks. Only addContact and sendMessage declare XmppException; per-account errors can be read
 * back through getError.
 */
package co.dortarel.sip1.service.xmpp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.service.hub.ContactEventAdapter;
import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

import java.util.List;

public interface XmppManager {

	void removeContact(ContactItem item);

	void addListener(XmppEventListener listener);

	void addCallback(ContactEventAdapter callback);

	void clearAll();
	
	void connectAll();

	void stopService(Context context);

	List getAccounts();

	void stop();

	void removeCallback(ContactEventAdapter callback);

	void savePresence(XmppAccount account, XmppPresence presence);

	void addContact(XmppAccount account, XmppContact contact) throws XmppException;

	boolean updateAccount(XmppAccount account);

	void start(SQLiteDatabase db);

	/**
	 * Finds a connection state by account id, or by the account itself. Either may return
	 * null.
	 */
	ConnectionState getConnectionState(long accountId);
	
	ConnectionState getConnectionState(XmppAccount account);	

	boolean removeAccount(XmppAccount account);

	boolean addAccount(XmppAccount account);

	boolean isConnected(long accountId);

	XmppError getError(XmppAccount account);

	void sendMessage(XmppMessage message, long accountId) throws XmppException;

	String getHost(long accountId);

}
