/*
 * Receives the account together with the presence chosen for it.
 */
package co.dortarel.sip1.settings.social;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppPresence;

interface PresenceListener {
	void onPresenceSet(XmppAccount account, XmppPresence presence);
}
