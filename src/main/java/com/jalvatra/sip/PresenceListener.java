/*
 * The callbacks carry no arguments, so a listener must ask PresenceManager for the details once it
 * is called.
 */
package com.jalvatra.sip;

/**
 * Hears the presence manager: a contact's state, a new subscription request, a change of the
 * subscription states. Each callback does nothing unless overridden.
 */
public interface PresenceListener {
	default void onPresenceChanged() {
	}

	default void onSubscriptionRequest() {
	}

	default void onSubscriptionsChanged() {
	}
}
