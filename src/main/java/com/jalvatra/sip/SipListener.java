/*
 * Default methods let a listener implement only the events it needs. onOpen passes the manager
 * itself, and the registration and call events carry their codes as plain ints.
 */
package com.jalvatra.sip;

/**
 * Hears the SIP manager: its connection to the engine service, the registration and engine
 * events such as voicemail notices. Each callback does nothing unless overridden.
 */
public interface SipListener {
	default void onOpen(SipManager manager) {
	}

	default void onReady() {
	}

	default void onClose() {
	}

	default void onRegistrationStarted() {
	}

	/**
	 * statusCode is the SIP code of the registration (200 registered, 403 refused ...).
	 */
	default void onRegistrationResult(int statusCode, int extStatusCode, String extStatusText) {
	}

	default void onSipEvent(SipEvent event) {
	}

	default void onCallStatusChanged(int status, int callId) {
	}

	/**
	 * A call came, went out, rang, was answered or ended.
	 */
	default void onCallStateChanged() {
	}
}
