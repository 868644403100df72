/*
 * Logs a new presence for one account and then saves it through the XMPP manager, on HubService's
 * worker thread so the caller does not wait.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppPresence;

import com.jalvatra.util.AppLog;

final class SetPresenceTask implements Runnable {

    final XmppPresence presence;
    final XmppAccount account;
    final HubService service;

    SetPresenceTask(HubService service, XmppPresence status, XmppAccount account) {
        super();
        this.service = service;
        this.presence = status;
        this.account = account;
    }

    @Override
    public final void run() {
        // The presence must not be null, because its sender, value and status text are read for
        // this log line before saving.
        AppLog.debug("Setting presence: " + presence.getFrom() + ", status: " + presence.getPresence() + ", text: " + presence.getStatus());
        service.xmpp.savePresence(account, presence);
    }
}
