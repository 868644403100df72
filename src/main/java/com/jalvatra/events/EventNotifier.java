/*
 * Keeps event listeners in a copy-on-write set: a listener added twice is kept once, and a pass
 * over the set sees a fixed snapshot.
 */
package com.jalvatra.events;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The application's event bus: the listeners that want its status changes and events.
 */
public final class EventNotifier {
	private final CopyOnWriteArraySet<EventNotifierListener> listeners = new CopyOnWriteArraySet<EventNotifierListener>();

	public final void addListener(EventNotifierListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(EventNotifierListener listener) {
		listeners.remove(listener);
	}
}
