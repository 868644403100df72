/*
 * The interface through which the screens reach the engine: lifecycle, registration, and one
 * getter per part. It shares its simple name with the engine library's SipManager that
 * PresenceManager, SipAudioManager and SipMessageSender import, so those classes call the engine's
 * service directly rather than this type.
 */
package com.jalvatra.sip;

/**
 * The SIP engine as the screens use it: its connection, the registration, and its parts (calls,
 * presence, messages, codecs, the operator's balance service).
 */
public interface SipManager {
	void addListener(SipListener listener);

	void removeListener(SipListener listener);

	void start();

	void stop();

	boolean isConnected();

	SipConnection getConnection();

	void register();

	void unregister();

	boolean isRegistered();

	AbstractSipCallsManager getCallsManager();

	CodecManager getCodecManager();

	PresenceManager getPresenceManager();

	SipMessageSender getMessageSender();

	SipAccountInfo getLocalAccount();

	VpsService getVpsService();

	SipAudioManager getAudioManager();
}
