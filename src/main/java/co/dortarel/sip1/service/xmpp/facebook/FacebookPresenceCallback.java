/*
 * Reports a successful feed post as onAccountPresenceChanged, using the owning FacebookPresence's
 * presence and status. The response text is ignored.
 */
package co.dortarel.sip1.service.xmpp.facebook;

import co.dortarel.sip1.service.xmpp.core.ListenerBroadcaster;

final class FacebookPresenceCallback extends FacebookErrorCallback {
    final ListenerBroadcaster callback;

    FacebookPresenceCallback(FacebookPresence owner, ListenerBroadcaster callback)  {
        super(owner);
        this.callback = callback;
    }

    @Override
    public final void onComplete(String response) {
        callback.onAccountPresenceChanged(owner.getAccount(), owner.presence, owner.status);
    }
}
