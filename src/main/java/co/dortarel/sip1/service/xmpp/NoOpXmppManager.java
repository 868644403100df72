/*
 * Implements XmppManager with methods that accept every call and change nothing, and hands out one
 * shared instance from getInstance.
 */
package co.dortarel.sip1.service.xmpp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.dortarel.sip1.service.hub.ContactEventAdapter;
import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

import java.util.List;

/**
 * Does nothing for every method. Lookups return null and addAccount, removeAccount, updateAccount
 * and isConnected return false. It keeps no per-instance state, so one shared instance is enough.
 */
public final class NoOpXmppManager implements XmppManager {

	final private static XmppAccount defaultAccount = new XmppAccount();
	
	public void addListener(XmppEventListener listener) {		
	}
	
	public final void stop() {}
	
	public void start(SQLiteDatabase db) {		
	}

	/**
	 * Returns null rather than an empty list, so callers iterating the result must check for null
	 * first.
	 */
	public List getAccounts() {		
		return null;
	}    
    
	@Override
	public String getHost(long accountId) {		
		return null;
	}
	
    @Override
	public ConnectionState getConnectionState(long accountId) {		
		return null;
	}    

    @Override
	public void stopService(Context ctx) {	
	}    

    /**
     * Returning false lets callers treat every account change as rejected.
     */
    @Override
	public boolean addAccount(XmppAccount account) {		
		return false;
	}    

	@Override
	public boolean removeAccount(XmppAccount account) {		
		return false;
	}

	@Override
	public boolean updateAccount(XmppAccount account) {		
		return false;
	}

	public void connectAll() {	
	}

	/**
	 * Declares no XmppException, unlike the interface, so code holding this class directly needs
	 * no try block; the message is dropped.
	 */
	public void sendMessage(XmppMessage message, long accountId) {		
	}

	@Override
	public boolean isConnected(long accountId) {
		return false;
	}

    /**
     * Built eagerly at class load, so getInstance needs no locking and each call returns the same
     * object.
     */
    private final static NoOpXmppManager instance = new NoOpXmppManager(); 
	    
    public final static XmppManager getInstance() {    	
        return instance;
    }

	@Override
	public void addCallback(ContactEventAdapter callback) {		
	}

	@Override
	public void removeCallback(ContactEventAdapter callback) {		
	}

	/**
	 * Declares no XmppException either, and the contact is not stored anywhere.
	 */
	@Override
	public void addContact(XmppAccount account, XmppContact c) {
	}

	@Override
	public void removeContact(ContactItem item) {
	}
	
	@Override
	public void clearAll() {
	}

	@Override
	public void savePresence(XmppAccount account, XmppPresence p) {
	}

	@Override
	public ConnectionState getConnectionState(XmppAccount account) {
		return null;
	}

	@Override
	public XmppError getError(XmppAccount account) {
		return null;
	}


}
