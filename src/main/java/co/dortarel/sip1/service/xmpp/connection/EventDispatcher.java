/*
 * Fans each session event out to every registered EventListener. Each XmppSession owns one of
 * these, and ConnectionManager registers its handler through it. The backing CopyOnWriteArraySet
 * iterates over a snapshot, so listeners added or removed during a dispatch do not change that
 * round and need no extra locking.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.AvatarInfo;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppMessage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventDispatcher implements EventListener {
	/**
	 * Set semantics: adding the same listener twice registers it once, and one remove takes it out
	 * entirely.
	 */
	private final Set listeners = new CopyOnWriteArraySet();

	@Override
	public final void onClosed(final XmppSession session) {
		// Exceptions a listener throws are not caught here; they propagate to whoever fired the
		// event, and later listeners miss that event.
		for (final Object listener : listeners) {
			((EventListener) listener).onClosed(session);
		}
	}

	@Override
	public final void onError(final XmppSession session, final XmppError error) {
		for (final Object listener : listeners) {
			((EventListener) listener).onError(session, error);
		}
	}

	@Override
	public final void onMessage(final XmppSession session, final XmppMessage message) {
		for (final Object listener : listeners) {
			((EventListener) listener).onMessage(session, message);
		}
	}

	@Override
	public final void onSubscriptionRequest(final XmppSession session, final String jid) {
		for (final Object listener : listeners) {
			((EventListener) listener).onSubscriptionRequest(session, jid);
		}
	}

	@Override
	public final void onAvatarData(final XmppSession session, final AvatarInfo avatarInfo, final byte[] data) {
		for (final Object listener : listeners) {
			((EventListener) listener).onAvatarData(session, avatarInfo, data);
		}
	}

	@Override
	public final void onAvatarInfo(final XmppSession session, final AvatarInfo avatarInfo) {
		for (final Object listener : listeners) {
			((EventListener) listener).onAvatarInfo(session, avatarInfo);
		}
	}

	/**
	 * Each add or remove copies the backing array, which costs little when listeners change rarely
	 * and events arrive often.
	 */
	public final void addListener(final EventListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(final EventListener listener) {
		listeners.remove(listener);
	}
}
