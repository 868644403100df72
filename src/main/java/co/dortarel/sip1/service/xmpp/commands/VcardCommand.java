/*
 * Fetches the vCard for one JID and broadcasts it to the listeners along with that JID. Priority 2
 * makes it the last kind of command taken from the queue while others are waiting.
 */
package co.dortarel.sip1.service.xmpp.commands;

import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.service.xmpp.core.ListenerBroadcaster;
import com.jalvatra.util.AppLog;

import java.lang.String;

public final class VcardCommand extends Command {
	private String jid;

	public VcardCommand(final XmppAccount account, final String jid) {
		super(account, 2);
		this.jid = jid;
	}

	@Override
	public final void execute(final XmppSession session, final ListenerBroadcaster listeners) throws XmppException {
		AppLog.debug(String.format("XMPP connection - vcard retrieve: %s", jid));

		final XmppVCard vcard = session.retrieveVcard(jid);

		// The card goes out exactly as retrieveVcard returned it, paired with the JID that was
		// requested.
		listeners.onVCardReceived(getAccount(), jid, vcard);
	}
}
