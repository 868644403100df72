package com.jalvatra.pjsipwrapper;

/**
 * The engine's callbacks, called from the engine's own thread (see PjsipEventBroadcaster).
 */
public interface l {
	/** Registration result: SIP code and its text. */
	void a(int state, String lastStatusText);

	/** Incoming call. */
	void a(int id, String from, boolean isVideoEnabled);

	/** Call state: pjsip state 0..6, SIP code, text. */
	void a(int id, int state, int statusCode, String statusText);

	/** Message received. */
	void a(String from, String contentType, String body, String conversationId);

	/** Result of a sent message. */
	void a(String to, long messageId, int code);

	/** The engine asks whether the clock rate is usable. */
	int b(int clockRate);

	/** Audio device opens. */
	void a();

	/** Audio device closes. */
	void b();

	/** Audio media state of a call. */
	void a(int callId, int mediaState);

	/** Video media state of a call. */
	void b(int callId, int videoMode);

	/** The far end offers video. */
	void a(int callId);

	/** Voicemail notice body. */
	void a(String body);

	/** A contact's presence. */
	void a(String uri, int state, String info);

	/** A presence subscription request. */
	void b(String uri);
}
