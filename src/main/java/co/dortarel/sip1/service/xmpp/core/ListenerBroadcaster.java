/*
 * Fans each XmppEventListener callback out to every registered listener, in the set's insertion
 * order. ListenerRegistry hands out instances of it, and it is itself an XmppEventListener, so it
 * can be registered wherever one is accepted. Listeners can be registered and events dispatched
 * from different threads because the backing set copies on write.
 */
package co.dortarel.sip1.service.xmpp.core;

import co.dortarel.sip1.service.xmpp.AvatarInfo;
import co.dortarel.sip1.service.xmpp.XmppVCard;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppEventListener;
import co.dortarel.sip1.service.xmpp.XmppMessage;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.XmppRoster;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerBroadcaster implements XmppEventListener {
	/**
	 * CopyOnWriteArraySet ignores a duplicate listener and gives each loop a snapshot. Adding or
	 * removing a listener during a callback therefore affects only later events and never throws
	 * ConcurrentModificationException.
	 */
	private final Set listeners = new CopyOnWriteArraySet();

    /**
     * The set is raw, but only XmppEventListener instances can be added here, which keeps the
     * casts in each loop valid.
     */
    public final void addListener(XmppEventListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(XmppEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final void onConnected(XmppAccount account) {
        XmppEventListener listener;
        // Each loop tests hasNext, assigns the next listener in the body, then calls it in the
        // update clause; every method has this shape. An exception from one listener ends the
        // loop, so the listeners after it miss that event.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onConnected(account))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onConnecting(XmppAccount account) {
        XmppEventListener listener;
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onConnecting(account))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onDisconnected(XmppAccount account) {
        XmppEventListener listener;
        // Reached from both AccountStateListener.onConnectionLost and
        // AccountStateListener.onDisconnected.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onDisconnected(account))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onXmppError(XmppAccount account, XmppError error) {
        XmppEventListener listener;
        // Carries errors from the connection callback. AccountEventForwarder ignores the session's
        // onError, so session errors do not arrive here through it.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onXmppError(account, error))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onAvatarReceived(XmppAccount account, AvatarInfo avatarInfo) {
        XmppEventListener listener;
        // Fed by AccountEventForwarder.onAvatarInfo.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onAvatarReceived(account, avatarInfo))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onAvatarData(XmppAccount account, AvatarInfo avatarInfo, byte[] vcard) {
        XmppEventListener listener;
        // The vcard parameter carries the avatar bytes that AccountEventForwarder.onAvatarData
        // passes along.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onAvatarData(account, avatarInfo, vcard))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onRosterChanged(XmppAccount account, XmppRoster roster) {
        XmppEventListener listener;
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onRosterChanged(account, roster))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onMessageSent(XmppAccount account, XmppMessage message) {
        XmppEventListener listener;
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onMessageSent(account, message))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onMessageReceived(XmppAccount account, XmppMessage message) {
        XmppEventListener listener;
        // Each session message arrives here through AccountEventForwarder.onMessage.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onMessageReceived(account, message))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onPresenceChanged(XmppAccount account, XmppPresence presence) {
        XmppEventListener listener;
        // Roster presence changes arrive here through ContactListForwarder.onPresence.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onPresenceChanged(account, presence))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onAccountPresenceChanged(XmppAccount account, int presence, String status) {
        XmppEventListener listener;
        // The presence and status are the values PresenceCommand, FacebookPresence and
        // FacebookPresenceCallback report.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onAccountPresenceChanged(account, presence, status))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onContactAdded(XmppAccount account, XmppContact contact) {
        XmppEventListener listener;
        // Contacts coming from ContactListForwarder always have id -1.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onContactAdded(account, contact))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onSubscriptionRequest(XmppAccount account, String from) {
        XmppEventListener listener;
        // from is the requesting jid, as the session reported it.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onSubscriptionRequest(account, from))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onContactUpdated(XmppAccount account, XmppContact contact) {
        XmppEventListener listener;
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onContactUpdated(account, contact))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onContactDeleted(XmppAccount account, String jid) {
        XmppEventListener listener;
        // Only a jid string is given, not a contact, because ContactListForwarder receives bare
        // jids for removed items.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onContactDeleted(account, jid))
            listener = (XmppEventListener)iterator.next();
    }

    @Override
    public final void onVCardReceived(XmppAccount account, String from, XmppVCard vcard) {
        XmppEventListener listener;
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onVCardReceived(account, from, vcard))
            listener = (XmppEventListener)iterator.next();
    }
}
