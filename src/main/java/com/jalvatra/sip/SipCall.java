/*
 * Read-only view of a call, plus toggleMute, that the screens get for each call; implementations
 * such as SipConference answer from their own state.
 */
package com.jalvatra.sip;

/**
 * A call as the screens see it. States: 0 or 2 dialing, 1 incoming, 3 ringing, 4 active, 5 ended.
 * Audio media states: 0 none, 1 active, 2 local hold, 3 remote hold, 4 error.
 */
public interface SipCall {
	/**
	 * The type comment counts both 0 and 2 as dialing, so a check for an outgoing call being set
	 * up should test both constants.
	 */
	int STATE_IDLE = 0;
	int STATE_INCOMING = 1;
	int STATE_DIALING = 2;
	int STATE_RINGING = 3;
	int STATE_ACTIVE = 4;
	int STATE_ENDED = 5;

	int getId();

	int getState();

	int getCallType();

	SipUri getRemoteUri();

	long getStartTime();

	int getErrorCode();

	String getStatusText();

	boolean hasVideo();

	boolean isVideoRequested();

	boolean isVideoActive();

	int getVideoMediaState();

	int getAudioMediaState();

	boolean isHeld();

	boolean isRemoteHeld();

	boolean isAccepted();

	boolean isIncoming();

	boolean isOutgoing();

	boolean isRinging();

	boolean isEstablished();

	boolean isEnded();

	boolean isConference();

	boolean canAcceptVideo();

	boolean isMuted();

	void toggleMute();
}
