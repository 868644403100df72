/*
 * Builds one AccountHandler per account, each with a fresh ConnectionManager and its own
 * ListenerRegistry. Each registry is handed the broadcaster given to the constructor, so every
 * handler built here reports to that same broadcaster.
 */
package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.connection.ConnectionManager;
import co.dortarel.sip1.service.xmpp.facebook.FacebookAccountHandler;

final class DefaultHandlerFactory implements AccountHandlerFactory {

	private ListenerBroadcaster accountGroup;

	public DefaultHandlerFactory(ListenerBroadcaster accountGroup) {
		this.accountGroup = accountGroup;
	}

	@Override
	public AccountHandler createHandler(XmppAccount account) {
		
		ListenerRegistry eventListener = new ListenerRegistry();
		eventListener.setListeners(accountGroup);
		
		ConnectionManager connectionManager = new ConnectionManager();
		
		AccountHandler accountHandler;
        // FACEBOOK accounts get a FacebookAccountHandler, and every other type falls to default
        // and gets a plain AccountHandler.
        switch(account.getType()) {
		case FACEBOOK:
			accountHandler = new FacebookAccountHandler(account,
					connectionManager, eventListener);
			break;
		default:
			accountHandler = new AccountHandler(account,
					connectionManager, eventListener);
			break;
        }
		return accountHandler;
	}

}
