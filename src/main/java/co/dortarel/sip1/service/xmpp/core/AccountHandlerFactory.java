/*
 * Declares how an AccountHandler is built for a given XmppAccount.
 */
package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.service.xmpp.XmppAccount;

interface AccountHandlerFactory {
	AccountHandler createHandler(XmppAccount account);
}
