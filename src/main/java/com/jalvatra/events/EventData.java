package com.jalvatra.events;

/**
 * An application event, as EventNotifier hands it to its listeners.
 */
public final class EventData {
}
