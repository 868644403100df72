/*
 * Implements the SipServiceStub service methods by forwarding each call to PjsipManager or, for
 * speaker, headset and Bluetooth routing, directly to PJSIPAudio. Failures surface in one of two
 * ways. Methods declared to throw RemoteException turn a SipException into a RemoteException with
 * no message. makeCall and sendMessage instead log the exception and report failure through their
 * return value. No state is held here; all of it lives in PjsipManager's static fields.
 */
package co.dortarel.sip1.service.pjsip;

import android.os.RemoteException;

import co.dortarel.sip1.service.SipServiceStub;

import com.jalvatra.pjsipwrapper.PJSIPAudio;
import com.jalvatra.util.AppLog;

/**
 * Provides the SIP service implementation. A wrapper to PJSIP API.
 *
 */
public final class SipServiceImpl extends SipServiceStub {

	// ************************************************************************
	// ************************ SIP SERVICE API METHODS ********************************
	// ************************************************************************

	@Override
	public void unregister() {

		// A no-op when nothing is registered, since PjsipManager skips negative account ids.
		PjsipManager.unregister();

	}

	@Override
	public void answerCall(int id, boolean video) throws RemoteException {
		try {
			PjsipManager.acceptCall(id, video);
		} catch (SipException e) {
			// The SipException's status text is dropped, so callers get only a RemoteException
			// with no message.
			throw new RemoteException();
		}

	}

	@Override
	public int getRegistrationState() {
		// 0 means no account is registered; -1 means a registration is still waiting for its first
		// state callback.
		return PjsipManager.getRegistrationState();
	}

	@Override
	public void sendDtmf(int id, String digits, int mode) throws RemoteException {
		try {
			PjsipManager.dialDTMF(id, digits, mode);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public int makeCall(String uri, boolean video) { 
	
		// -1 is returned both for an uninitialized manager and for any SipException, so callers
		// cannot tell the two apart.
		int callId = -1;
		try {
			callId = PjsipManager.makeCall(uri, video);
		} catch (SipException e) {
			AppLog.debug(e);
		}
		return callId;
	}

	@Override
	public void register(String user, String password, String host, int port, String authName, String displayName, boolean isActive, boolean isRegWithSips) throws RemoteException {
		
		try {
			PjsipManager.register(user, password, host, port, authName, displayName, isActive, isRegWithSips);
		} catch (SipException e) {
			throw new RemoteException();
		}

	}
	
	/**
	 * Publish own presence
	 * 
	 * @param status
	 *            presences status
	 * @param statusText
	 *            status text
	 */
	@Override
	public int publishPresence(int status, String statusText) { 
		
		return PjsipManager.publishPresence(status, statusText);
	}
	
	/**
	 * Send new presence subscription to sip server
	 * 
	 * @param toUri
	 *            friend uri
	 * @param subscribe
	 *            <code>true</code> to subscribe to the contact, <code>false</code> to unsubscribe
	 */
	@Override
	public int subscribeForPresence(String toUri, boolean subscribe) {
		
		return PjsipManager.subscribeForPresence(toUri, subscribe);
	}


	/**
	 * Answer to presence subscription request received
	 * 
	 * @param uri
	 *            friend uri
	 * @param acceptSubscription
	 *            if true uri is permitted. if false uri is stopped
	 */
	@Override
	public int sendPresenceSubscribeResponse(String uri, boolean acceptSubscription) {
		
		return PjsipManager.sendPresenceSubscribeResponse(uri, acceptSubscription);
	}

	@Override
	public void hangup(int id) throws RemoteException {
		try {
			PjsipManager.hangup(id);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public boolean sendMessage(String body, String to, String contentType, String ownDomainName, String confirmationId) {
		
		// success becomes true whenever no SipException is thrown, which includes the
		// uninitialized case, where PjsipManager only logs a warning and returns.
		boolean success = false;
		try {
			PjsipManager.sendMessage(body, to, contentType, ownDomainName, confirmationId);
			success = true;
		} catch (SipException e) {
			AppLog.debug(e);
		}

		return success;

	}

	@Override
	public void transferCall(int callId, String toUri) throws RemoteException {
		try {
			PjsipManager.transferCall(callId, toUri);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void attendedTransfer(int callId, int targetCallId) throws RemoteException {
		try {
			// Maps the attended transfer onto PjsipManager.transferCalls, keeping the two call ids
			// in the same order.
			PjsipManager.transferCalls(callId, targetCallId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public int setCallMute(int callId, boolean muted) {
		// Returns the wrapper's status directly, with no initialized check.
		return PjsipManager.setCallMute(callId, muted);
	}

	@Override
	public void setSpeaker(boolean on) {
		// Audio routing goes straight to PJSIPAudio and does not pass through PjsipManager or its
		// initialized flag.
		PJSIPAudio.setSpeaker(on);
	}

	@Override
	public boolean isSpeakerEnabled() {
		return PJSIPAudio.isSpeakerEnable();
	}

	@Override
	public boolean isWiredHeadsetOn() {
		return PJSIPAudio.isWiredHeadsetOn();

	}

	@Override
	public void setBluetoothEnabled(boolean enabled) {
		PJSIPAudio.setBluetoothEnable(enabled);

	}

	@Override
	public void setTunnelPort(int port) {
		PjsipManager.setTunnelPort(port);

	}

	@Override
	public void setTunnelIp(String ip) {
		PjsipManager.setTunnelIp(ip);

	}

	@Override
	public void setCallHold(int id, boolean hold) throws RemoteException {
		try {
			PjsipManager.setCallHold(id, hold);
		} catch (SipException e) {
			throw new RemoteException();
		}

	}

	@Override
	public void setCodecPriority(String codecName, int priority, int type) {
		// Ignored before init, so codec priorities must be set once the stack is running.
		PjsipManager.setCodecPriority(codecName, priority, type);

	}

	@Override
	public void rejectCall(int id) throws RemoteException {
		try {
			PjsipManager.rejectCall(id);
		} catch (SipException e) {
			throw new RemoteException();

		}

	}

	@Override
	public void removeFromConference(int callId) {
		PjsipManager.removeFromConference(callId);
	}

	@Override
	public void addToConference(int callId) {
		PjsipManager.addToConference(callId);
	}

	@Override
	public void setVideoEnabled(int id, boolean videoEnabled) throws RemoteException {
		try {
			PjsipManager.setCallVideo(id, videoEnabled);
		} catch (SipException e) {
			throw new RemoteException();
		}

	}

	@Override
	public String getCallInfo(int id) {
		// An empty string means the manager was not initialized.
		return PjsipManager.getCallInfo(id);
	}

	@Override
	public float getCallQuality(final int callId) {
		// -1 means the manager was not initialized.
		return PjsipManager.getCallQuality(callId);
	}


}
