/*
 * Queued work item that logs and asks the session to delete one contact, at the default priority
 * of 1. Listeners are not told of the deletion.
 */
package co.dortarel.sip1.service.xmpp.commands;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.service.xmpp.core.ListenerBroadcaster;
import com.jalvatra.util.AppLog;

import java.lang.String;

public final class DeleteContactCommand extends Command {
	private XmppContact contact;

	public DeleteContactCommand(final XmppAccount account, final XmppContact contact) {
		super(account);
		this.contact = contact;
	}

	@Override
	public final void execute(final XmppSession session, final ListenerBroadcaster listeners) throws XmppException {
		AppLog.debug(String.format("XMPP connection - deleting contact %s", contact));

		// An XmppException here is logged by the command thread, and the command is dropped rather
		// than retried.
		session.deleteContact(contact);
	}
}
