/*
 * Call object backed by the remote SIP service from SipManager.getService. Each action is sent
 * there with the call's id, and service failures are rethrown as SipCallException. A new call has
 * id -1 until makeCall stores the id the service assigns. State flows back the other way: the
 * broadcast handlers in this package call setCallState, setStatusCode and the media state setters,
 * which turn raw values into the base class's states.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import android.os.RemoteException;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.AbstractSipCall;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;

public final class PjsipCall extends AbstractSipCall {
	/**
	 * Local copy of the mute flag. Only toggleMute changes it, and only after the service reports
	 * success.
	 */
	private boolean muted;
	/**
	 * The raw state last passed to setCallState, kept for toString's pjsip_state; it is 0 until
	 * the first update.
	 */
	protected int callState;
	
	/**
	 * An id of -1 is the marker that hangup and getStatusText treat as a call without a service
	 * id. A null uri throws only after the base fields are set.
	 */
	protected PjsipCall(SipUri uri, int callType, boolean isVideoRequested) {
		super(callType);
		super.setId(-1);
		setVideoRequested(isVideoRequested);
		callState = 0;
		muted = false;
		
		if (uri == null)
			throw new NullPointerException();		
		setRemoteUri(uri);
	}
	
	@Override
	public String toString() {
		return String.format("SipCall uri: %s id: %d pjsip_state: %s state: %s type: %d, isVideoRequested: %b", getRemoteUri(), getId(), stateName(callState), getStateName(getState()), getCallType(), isVideoRequested());
	}

	public int makeCall() throws SipCallException {
		int callId;
		try {
			AppLog.debug("SipCall making " + toString());
			callId = SipManager.getService().makeCall(getRemoteUri().getAddress(), isVideoRequested());
			// The id is stored before the sign check, so a negative id stays on the call when the
			// exception below is thrown.
			super.setId(callId);
			AppLog.info("SipCall - makeCall - assigned call id: " + callId);
		}
		catch (Exception e) {
			throw new SipCallException(e);
		}
		if (callId < 0) {
			throw new SipCallException("PJSipCall: id < 0");
		}
		return callId;
	}
	
	@Override
	public void accept(boolean enableVideo) throws SipCallException {
		try {
			AppLog.debug("SipCall accepting " + toString());
			// Only an incoming call that is not yet accepted can be answered. This rejection is
			// caught below and wrapped in another SipCallException.
			if (!isIncoming() || isAccepted()) {
				throw new SipCallException("Cant accept call: " + toString());
			}
			SipManager.getService().answerCall(getId(), enableVideo);
		}
		catch (Exception e) {
			AppLog.debug("SipCall error while accepting call: ", e);
			throw new SipCallException(e);
		}
	}

	@Override
	public void hangup() throws SipCallException {
		try {
			AppLog.debug("SipCall ending " + toString());
			if (getId() == -1) {
				throw new SipCallException(); 
			}
			// A call that is over has nothing left to end (a failed call's retry dials again after it).
			if (isEnded())
				return;
			// An incoming call that was never accepted or established is rejected. Any other call
			// is marked ENDED and the event fired before the service is asked to hang up, so
			// listeners see the end even if that request throws.
			if (isIncoming() && !isAccepted() && !isEstablished()) {
				SipManager.getService().rejectCall(getId());
			}
			else {
				setState(STATE_ENDED);
				fireEvent(EVENT_STATE, getState());
				SipManager.getService().hangup(getId());
			}
		}
		catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	public String getStatusText() {
		String callInfo;
		try {
			AppLog.debug("SipCall callInfoFromPJSIP " + toString());
			if (getId() == -1) {
				throw new SipCallException(); 
			}
			callInfo = SipManager.getService().getCallInfo(getId());
		}
		catch (Exception e) {
			// Any failure, including a call without an id, falls back to the call's own
			// description.
			callInfo = toString();
		}
		return callInfo;
	}

	@Override
	public void transfer(SipUri uri) throws SipCallException {
		try {
			SipManager.getService().transferCall(getId(), uri.getAddress());
		}
		catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	public void switchVideo(boolean videoEnabled) throws SipCallException {
		// Nothing happens when video is already in the requested state. The base class is updated
		// only after the service accepts the change.
		if (hasVideo() != videoEnabled) {
			try {
				SipManager.getService().setVideoEnabled(getId(), videoEnabled);
				super.switchVideo(videoEnabled);
			} 
			catch (Exception e) {
				throw new SipCallException(e);
			}
		}
	}

	@Override
	public void reinvite() throws SipCallException {
		try {
			// Sends the current video choice again, based on the video media state, before the
			// base class's reinvite.
			SipManager.getService().setVideoEnabled(getId(), isVideoActive());
			super.reinvite();
		}
		catch (Exception e) {
			AppLog.debug(e);
			throw new SipCallException(e);
		}
	}

	@Override
	public void sendDtmf(String dtmf) throws SipCallException{
		try {
			// The DTMF method is read from the settings on every send, so a change applies to the
			// next digits.
			int dtmfMethod = VippieApplication.getSettings().getDtmfMethod();
			SipManager.getService().sendDtmf(getId(), dtmf, dtmfMethod);
			super.sendDtmf(dtmf);
		} 
		catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	public void unhold() throws SipCallException {
		try {
			// Resume is sent only for a held call, while hold is sent every time.
			if (isHeld()) {
				SipManager.getService().setCallHold(getId(), false);
			}
		}
		catch (Exception e) {
			throw new SipCallException(e);
		}
	}

	@Override
	public void hold() throws SipCallException {
		try {
			SipManager.getService().setCallHold(getId(), true);
		} 
		catch (Exception e) {
			throw new SipCallException(e);
		}
	}
	
	/**
	 * Set call's PJSIP state
	 */
	final void setCallState(int value) {
		// Maps the raw value onto the base class states: 0 and 1 give DIALING, 2 INCOMING, 3
		// RINGING, 5 ACTIVE, 6 ENDED, and any unknown value IDLE. For 4 the current state is kept,
		// except RINGING, which becomes ACTIVE. So a ringing call that gets 4 turns ACTIVE, while
		// an incoming one stays INCOMING.
		int newState = STATE_DIALING;
		callState = value;
		switch (value) {
		case 0:
		case 1:
			break;
		case 2:
			newState = STATE_INCOMING;
			break;
		case 3:
			newState = STATE_RINGING;
			break;
		case 5:
			newState = STATE_ACTIVE;
			break;
		case 6:
			newState = STATE_ENDED;
			break;
		case 4:
			newState = getState();
			if (newState == STATE_RINGING) {
				newState = STATE_ACTIVE;
			}
			break;
		default:
			newState = STATE_IDLE;
			break;
		}
		setState(newState);
	}
	
	final void setStatusCode(int value) {
		super.setErrorCode(value);
	}
	
	/**
	 * These overrides only make the base methods final. Protected access keeps them callable by
	 * the handlers in this package.
	 */
	@Override
	protected final void setId(int value) {
		super.setId(value);
	}

	@Override
	protected final void setVideoMediaState(int value) {
		super.setVideoMediaState(value);
	}

	@Override
	protected final void setAudioMediaState(int value) {
		super.setAudioMediaState(value);
	}

	@Override
	protected final void onRemoteVideoOffer() {
		super.onRemoteVideoOffer();
	}
	
	/**
	 * Gives log names to the raw values that setCallState accepts. Only 0 to 6 have names;
	 * anything else prints INVALID!!!.
	 */
	public static String stateName(int pjsipState) {
		String name;
		switch (pjsipState) {
		case 0:
			name = "IDLE";
			break;
		case 1:
			name = "CALLING";
			break;
		case 2:
			name = "INCOMING";
			break;
		case 3:
			name = "EARLY";
			break;
		case 4:
			name = "CONNECTING";
			break;
		case 5:
			name = "CONFIRMED";
			break;
		case 6:
			name = "DISCONNECTED";
			break;
		default:
			name = "INVALID!!!";
			break;
		}
		return name;
	}

	@Override
	public boolean isVideoActive() {
		// Media state 1 is the value that VideoMediaStateHandler logs as ACTIVE.
		return super.getVideoMediaState() == 1;
	}

	@Override
	public void toggleMute() {
		try {
			boolean toggle = !muted;
			// The flag flips only when the service returns 0. Any other result, or a
			// RemoteException, leaves it unchanged.
			if (SipManager.getService().setCallMute(getId(), toggle) == 0) {
				muted = toggle;
			}
		}
		catch (RemoteException e) {}
	}

	@Override
	public boolean isMuted() {
		return muted;
	}
}
