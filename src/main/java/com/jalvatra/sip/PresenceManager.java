/*
 * Keeps three maps keyed by SipUri: the last presence per contact, the own subscription flags and
 * the states of incoming requests. The instance lock guards the maps, while engine calls and
 * listener callbacks run outside it. Outgoing changes go to the engine's service first. Incoming
 * engine events arrive through onPresence and onSubscriptionRequest, which update the maps and
 * then notify the listeners. Map lookups rely on SipUri equality, which ignores the display name
 * and letter case.
 */
package com.jalvatra.sip;

import co.dortarel.sip1.sip.SipManager;

import com.jalvatra.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Own presence, the contacts' presence and the subscriptions both ways. Subscription request
 * states: 1 pending, 2 allowed, 3 denied; 0 deletes the request.
 */
public final class PresenceManager {
	/**
	 * Copy-on-write lets the notify loops run without the lock while listeners are added or
	 * removed. addIfAbsent keeps one registration per listener.
	 */
	private final CopyOnWriteArrayList<PresenceListener> listeners = new CopyOnWriteArrayList<PresenceListener>();
	private final HashMap<SipUri, SipPresence> presences = new HashMap<SipUri, SipPresence>();
	private final HashMap<SipUri, Boolean> subscriptions = new HashMap<SipUri, Boolean>();
	private final HashMap<SipUri, Integer> requests = new HashMap<SipUri, Integer>();

	public final void addListener(PresenceListener listener) {
		listeners.addIfAbsent(listener);
	}

	public final void removeListener(PresenceListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Publishes own status and note; returns the engine's status (0 sent).
	 */
	public final int publish(int status, String note) {
		try {
			// Any exception from the engine service becomes -1, a single failure code distinct
			// from 0.
			return SipManager.getService().publishPresence(status, note);
		} catch (Exception e) {
			AppLog.warn("PresenceManager publish failed: " + e);
			return -1;
		}
	}

	/**
	 * The contact's last known presence; status 0 while none is known.
	 */
	public final synchronized SipPresence getPresence(SipUri uri) {
		SipPresence presence = presences.get(uri);
		// The fallback is a fresh object that is never stored, so the map holds only presences the
		// engine reported.
		return presence != null ? presence : new SipPresence(0, null);
	}

	public final synchronized boolean isSubscribed(SipUri uri) {
		return Boolean.TRUE.equals(subscriptions.get(uri));
	}

	/**
	 * Subscribes to (or unsubscribes from) the contact's presence.
	 */
	public final void setSubscribed(SipUri uri, boolean subscribed) {
		// The -1 stays when the call throws, so the map changes only when the engine returns 0.
		int status = -1;
		try {
			status = SipManager.getService().subscribeForPresence(uri.getAddress(), subscribed);
		} catch (Exception e) {
			AppLog.warn("PresenceManager subscribe failed: " + e);
		}
		if (status == 0) {
			synchronized (this) {
				subscriptions.put(uri, Boolean.valueOf(subscribed));
				// Dropping the stored presence on unsubscribe makes getPresence fall back to
				// status 0 for that contact.
				if (!subscribed)
					presences.remove(uri);
			}
		}
	}

	public final synchronized int getPendingRequestCount() {
		int count = 0;
		for (Integer state : requests.values())
			if (state.intValue() == 1)
				count++;
		return count;
	}

	/**
	 * The contacts whose subscription requests are in the state (1 pending, 2 allowed, 3 denied).
	 */
	public final synchronized SipUri[] getRequests(int state) {
		ArrayList<SipUri> uris = new ArrayList<SipUri>();
		for (Map.Entry<SipUri, Integer> request : requests.entrySet())
			if (request.getValue().intValue() == state)
				uris.add(request.getKey());
		return uris.toArray(new SipUri[uris.size()]);
	}

	/**
	 * Answers a subscription request: 2 allows, 3 denies, 0 forgets it.
	 */
	public final void setState(SipUri uri, int state) {
		try {
			// Only states 2 and 3 reach the engine; any other state changes only the local map.
			// Even when the engine call throws, the state is still stored and the listeners are
			// still notified.
			if (state == 2 || state == 3)
				SipManager.getService().sendPresenceSubscribeResponse(uri.getAddress(), state == 2);
		} catch (Exception e) {
			AppLog.warn("PresenceManager answer failed: " + e);
		}
		synchronized (this) {
			if (state == 0)
				requests.remove(uri);
			else
				requests.put(uri, Integer.valueOf(state));
		}
		for (PresenceListener listener : listeners)
			listener.onSubscriptionsChanged();
	}

	public final void onPresence(String uri, int status, String note) {
		synchronized (this) {
			presences.put(SipUri.parse(uri), new SipPresence(status, note));
		}
		for (PresenceListener listener : listeners)
			listener.onPresenceChanged();
	}

	public final void onSubscriptionRequest(String uri) {
		synchronized (this) {
			// A repeated request from the same contact resets its state to 1, even if it was
			// allowed or denied before.
			requests.put(SipUri.parse(uri), Integer.valueOf(1));
		}
		// Each listener hears both callbacks in turn before the next listener is called.
		for (PresenceListener listener : listeners) {
			listener.onSubscriptionRequest();
			listener.onSubscriptionsChanged();
		}
	}
}
