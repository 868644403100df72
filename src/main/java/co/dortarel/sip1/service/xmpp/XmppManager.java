package co.dortarel.sip1.service.xmpp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.service.hub.ContactEventAdapter;
import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

import java.util.List;

/**
 * The XMPP account, session and storage service. In NoOpXmppManager every lookup returns null or
 * false, so callers must handle those results.
 */
public interface XmppManager {

	void removeContact(ContactItem callback);

	void addListener(XmppEventListener listener);

	void addCallback(ContactEventAdapter callback);

	void clearAll();
	
	void close();

	void initialize(Context context);

	List getAccounts();

	void stop();

	void removeCallback(ContactEventAdapter callback);

	void savePresence(XmppAccount account, XmppPresence presence);

	void addContact(XmppAccount account, XmppContact contact) throws XmppException;

	boolean isActive(XmppAccount account);

	void start(SQLiteDatabase db);

	/**
	 * Finds a session by account id, while findSession takes the account itself. Either may return
	 * null.
	 */
	ConnectionState getSession(long accountId);
	
	ConnectionState findSession(XmppAccount account);	

	boolean disconnect(XmppAccount account);

	boolean connect(XmppAccount account);

	boolean hasAccount(long accountId);

	XmppError getError(XmppAccount account);

	/**
	 * Failures are reported by throwing XmppException.
	 */
	void sendMessage(XmppMessage message, long accountId) throws XmppException;

	String getAccountName(long accountId);

}
