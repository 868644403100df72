/*
 * Account handler whose setPresence queues a FacebookPresence, which posts the status text to the
 * feed, instead of a PresenceCommand.
 */
package co.dortarel.sip1.service.xmpp.facebook;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppException;
import co.dortarel.sip1.service.xmpp.connection.Connection;
import co.dortarel.sip1.service.xmpp.core.AccountHandler;
import co.dortarel.sip1.service.xmpp.core.ListenerRegistry;

import com.jalvatra.util.AppLog;

public final class FacebookAccountHandler extends AccountHandler {
    public FacebookAccountHandler(
            XmppAccount account, Connection connection, ListenerRegistry registry) {
        super(account, connection, registry);
    }

    /**
     * Uses the same locking, connection check and log-and-swallow handling as the base request
     * methods. The presence queued right after connect still goes through the base sendPresence.
     */
    @Override
    public final void setPresence(int status, String statusText) throws XmppException {
        synchronized (lock) {
            checkConnected();
            try {
                FacebookPresence command = new FacebookPresence(getAccount(), status, statusText);
                commandQueue.submit(command);
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }
}
