/*
 * Base for one call. It keeps the state, media states, video flags and timing, and turns each
 * change into an event number that fireEvent hands to the owning manager. Subclasses do the engine
 * work, then call the protected setters or the non-abstract operations, which only record the
 * outcome. A call reports nothing until a manager has set its manager field.
 */
package com.jalvatra.sip;

/**
 * The state every call keeps, and the operations the engine side implements. Each change is
 * reported to the calls manager that holds the call, which tells its listeners.
 */
public abstract class AbstractSipCall implements SipCall {
	/**
	 * Event numbers that AbstractSipCallsManager.onCallEvent switches on to pick the listener
	 * callback.
	 */
	static final int EVENT_AUDIO_MEDIA = 1;
	static final int EVENT_VIDEO_MEDIA = 2;
	static final int EVENT_REMOTE_VIDEO_OFFER = 3;
	protected static final int EVENT_STATE = 4;
	static final int EVENT_DTMF = 5;

	AbstractSipCallsManager manager;
	private final int callType;
	/**
	 * Stays -1 until setId assigns the engine's id; the manager finds calls only by this value.
	 */
	private int id = -1;
	private int state = STATE_IDLE;
	private int statusCode;
	private int audioMediaState;
	private int videoMediaState;
	private boolean video;
	private boolean videoRequested;
	private boolean videoOffered;
	private boolean accepted;
	boolean incoming;
	private long startTime;
	private SipUri remoteUri;
	/**
	 * The last digits sent; the manager reads it on EVENT_DTMF, because fireEvent carries only an
	 * int.
	 */
	String lastDtmf;

	protected AbstractSipCall(int callType) {
		this.callType = callType;
	}

	public abstract void accept(boolean withVideo) throws SipCallException;

	public abstract void hangup() throws SipCallException;

	public abstract void transfer(SipUri target) throws SipCallException;

	public abstract void hold() throws SipCallException;

	public abstract void unhold() throws SipCallException;

	/**
	 * Records the video choice; the engine side sends it first.
	 */
	public void switchVideo(boolean withVideo) throws SipCallException {
		// Only the flag changes; unlike setVideoMediaState, no event is fired.
		video = withVideo;
	}

	/**
	 * Called after the engine side has re-sent the offer.
	 */
	public void reinvite() throws SipCallException {
		// Clears the remote offer, so canAcceptVideo stays false until onRemoteVideoOffer runs
		// again.
		videoOffered = false;
	}

	/**
	 * Called after the engine side has sent the digits.
	 */
	public void sendDtmf(String digits) throws SipCallException {
		lastDtmf = digits;
		fireEvent(EVENT_DTMF, 0);
	}

	public final int getId() {
		return id;
	}

	protected void setId(int id) {
		this.id = id;
	}

	public final int getState() {
		return state;
	}

	/**
	 * A change of state is reported once; reaching ACTIVE stamps the start time and marks the
	 * call accepted.
	 */
	protected final void setState(int newState) {
		// Repeated engine reports of the same state fire nothing, so listeners see each transition
		// once.
		if (state == newState)
			return;
		state = newState;
		if (newState == STATE_ACTIVE) {
			// Stamped on every entry into ACTIVE; an ended call keeps the last stamp.
			accepted = true;
			startTime = System.currentTimeMillis();
		}
		fireEvent(EVENT_STATE, newState);
	}

	protected final void fireEvent(int event, int value) {
		// A local copy, so the field cannot change between the null check and the call; without a
		// manager the event is dropped.
		AbstractSipCallsManager owner = manager;
		if (owner != null)
			owner.onCallEvent(this, event, value);
	}

	public final int getCallType() {
		return callType;
	}

	public final SipUri getRemoteUri() {
		return remoteUri;
	}

	protected final void setRemoteUri(SipUri uri) {
		remoteUri = uri;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final int getErrorCode() {
		return statusCode;
	}

	protected final void setErrorCode(int code) {
		statusCode = code;
	}

	public String getStatusText() {
		return getStateName(state);
	}

	public final boolean hasVideo() {
		return video;
	}

	public final boolean isVideoRequested() {
		return videoRequested;
	}

	protected final void setVideoRequested(boolean requested) {
		videoRequested = requested;
		// A request also sets the current video flag; later media state reports overwrite it.
		video = requested;
	}

	public boolean isVideoActive() {
		return videoMediaState == 1;
	}

	public final int getVideoMediaState() {
		return videoMediaState;
	}

	protected void setVideoMediaState(int mediaState) {
		videoMediaState = mediaState;
		// Only media state 1 counts as video on; any other value turns the flag off, and the event
		// fires either way.
		video = mediaState == 1;
		fireEvent(EVENT_VIDEO_MEDIA, mediaState);
	}

	public final int getAudioMediaState() {
		return audioMediaState;
	}

	protected void setAudioMediaState(int mediaState) {
		audioMediaState = mediaState;
		fireEvent(EVENT_AUDIO_MEDIA, mediaState);
	}

	protected void onRemoteVideoOffer() {
		videoOffered = true;
		fireEvent(EVENT_REMOTE_VIDEO_OFFER, 0);
	}

	public final boolean canAcceptVideo() {
		return videoOffered;
	}

	public final boolean isHeld() {
		return audioMediaState == 2;
	}

	public final boolean isRemoteHeld() {
		return audioMediaState == 3;
	}

	public final boolean isAccepted() {
		return accepted;
	}

	public final boolean isIncoming() {
		return incoming;
	}

	public final boolean isOutgoing() {
		return !incoming;
	}

	public final boolean isRinging() {
		// RINGING covers an outgoing call alerting the far end; INCOMING counts as ringing only
		// after the manager has marked the call incoming.
		return state == STATE_RINGING || (incoming && state == STATE_INCOMING);
	}

	/**
	 * Active or already over.
	 */
	public final boolean isEstablished() {
		// A numeric comparison, so the result depends on the SipCall constants: every state
		// numbered at or above ACTIVE counts.
		return state >= STATE_ACTIVE;
	}

	public final boolean isEnded() {
		return state == STATE_ENDED;
	}

	public boolean isConference() {
		return false;
	}

	public final String getStateName(int value) {
		switch (value) {
		case STATE_IDLE:
			return "IDLE";
		case STATE_INCOMING:
			return "INCOMING";
		case STATE_DIALING:
			return "DIALING";
		case STATE_RINGING:
			return "RINGING";
		case STATE_ACTIVE:
			return "ACTIVE";
		case STATE_ENDED:
			return "ENDED";
		default:
			return "UNKNOWN";
		}
	}
}
