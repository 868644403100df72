package co.dortarel.sip1.service.xmpp.facebook;

import android.os.Bundle;

import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.commands.PresenceCommand;
import co.dortarel.sip1.service.xmpp.connection.XmppSession;
import co.dortarel.sip1.service.xmpp.core.ListenerBroadcaster;

import com.valtelor.task.TaskLauncher;
import com.valtelor.task.Dispatcher;
import com.jalvatra.util.AppLog;

/**
 * Presence command that posts the status text to the account feed through Dispatcher and
 * TaskLauncher, rather than sending an XMPP presence.
 */
public final class FacebookPresence extends PresenceCommand {
    public FacebookPresence(XmppAccount account, int presence, String status) {
        super(account, presence, status);
    }

    @Override
    public final void execute(XmppSession connection,
                        ListenerBroadcaster listeners) {
        AppLog.debug(String.format("Facebook connection - sending presence: %d status: %s", presence, status));
        Dispatcher dispatcher = new Dispatcher("YOUR_FACEBOOK_APP_ID");
        dispatcher.setAccessExpires(getAccount().getExpirationTime());
        dispatcher.setAccessToken(getAccount().getToken());
        // When dispatcher.isSessionValid() returns false, only a warning is logged and no listener is told.
        if(dispatcher.isSessionValid()) {
            // A null or empty status posts nothing and reports onAccountPresenceChanged to listeners at once.
            if(status!=null && !status.equals("")) {
                TaskLauncher tl = new TaskLauncher(dispatcher);
                Bundle params = new Bundle();
                params.putString("message", status);
                // Posts to "me/feed" with POST; the outcome arrives at FacebookPresenceCallback.
                tl.launchWithBundle("me/feed", params, "POST", new FacebookPresenceCallback(
                        this, listeners));
            } else
                listeners.onAccountPresenceChanged(getAccount(), presence, status);

        } else
            AppLog.warn("Seems that session token has expited!");
    }

    @Override
    public final String toString() {
        return String.format("Presence: %d Status: %s", presence, status);
    }
}
