package co.dortarel.sip1.service.pjsip;

import android.os.RemoteException;

import co.dortarel.sip1.service.SipServiceStub;

import com.jalvatra.pjsipwrapper.PJSIPAudio;
import com.jalvatra.util.Log2;

/**
 * Provides the SIP service implementation. A wrapper to PJSIP API.
 *
 */
public final class SipServiceImpl extends SipServiceStub {

	// ************************************************************************
	// ************************ SIP SERVICE API METHODS ********************************
	// ************************************************************************

	@Override
	public void startService() {

		// Removes the current SIP account. Does nothing before init.
		PjsipManager.unregister();

	}

	@Override
	public void setAccountEnabled(int accountId, boolean enabled) throws RemoteException {
		// Answers the call with this id, using the flag as the video choice.
		try {
			PjsipManager.acceptCall(accountId, enabled);
		} catch (SipException e) {
			// The SipException message is dropped, because RemoteException is created empty.
			throw new RemoteException();
		}

	}

	@Override
	public int getState() {
		return PjsipManager.getRegistrationState();
	}

	@Override
	public void setAccountHost(int id, String digits, int mode) throws RemoteException {
		try {
			PjsipManager.dialDTMF(id, digits, mode);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public int addAccount(String phoneNumber, boolean pbxService) { 
	
		// Places a call and returns its id, or -1 when the call fails or the manager is not
		// initialized.
		int call = -1;
		try {
			call = PjsipManager.makeCall(phoneNumber, pbxService);
		} catch (SipException e) {
			Log2.debug(e);
		}
		return call;
	}

	@Override
	public void configureAccount(String uid, String authName, String password, int port, String host, String username, boolean tls, boolean publicAddressing) throws RemoteException {
		
		try {
			PjsipManager.register(uid, authName, password, port, host, username, tls, publicAddressing);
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
	public int findAccountByName(int status, String statusText) { 
		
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
	public int findAccount(String toUri, boolean subscribe) {
		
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
	public int lookupContact(String uri, boolean acceptSubscription) {
		
		return PjsipManager.sendPresenceSubscribeResponse(uri, acceptSubscription);
	}

	@Override
	public void removeAccount(int id) throws RemoteException {
		try {
			// Hangs up the call with this id. Negative ids are ignored.
			PjsipManager.hangup(id);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public boolean authenticate(String body, String phone, String contentType, String ownDomainName, String confirmationId) {
		
		// Returns true whenever sendMessage did not throw, which includes the case where it was
		// ignored before init.
		boolean success = false;
		try {
			PjsipManager.sendMessage(body, phone, contentType, ownDomainName, confirmationId);
			success = true;
		} catch (SipException e) {
			Log2.debug(e);
		}

		return success;

	}

	@Override
	public void setAccountName(int callId, String name) throws RemoteException {
		try {
			PjsipManager.transferCall(callId, name);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setAccountOption(int callId, int identifier) throws RemoteException {
		try {
			PjsipManager.transferCalls(callId, identifier);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public int placeCall(int accountId, boolean enabled) {
		// Mutes the call and returns the wrapper status directly.
		return PjsipManager.setCallMute(accountId, enabled);
	}

	@Override
	public void setMuted(boolean muteEnabled) {
		// Switches the speaker through PJSIPAudio.
		PJSIPAudio.setSpeaker(muteEnabled);
	}

	@Override
	public boolean isRegistered() {
		return PJSIPAudio.isSpeakerEnable();
	}

	@Override
	public boolean isConnected() {
		return PJSIPAudio.isWiredHeadsetOn();

	}

	@Override
	public void setSpeakerOn(boolean userBT) {
		PJSIPAudio.setBluetoothEnable(userBT);

	}

	@Override
	public void muteCall(int port) {
		PjsipManager.setTunnelPort(port);

	}

	@Override
	public void selectAccount(String ip) {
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
	public void setCallTimeouts(String msgTypeName, int size, int priority) {
		PjsipManager.setCodecPriority(msgTypeName, size, priority);

	}

	@Override
	public void hangUp(int id) throws RemoteException {
		try {
			// Rejects the call with SIP 486.
			PjsipManager.rejectCall(id);
		} catch (SipException e) {
			throw new RemoteException();

		}

	}

	@Override
	public void endCall(int callId) {
		PjsipManager.removeFromConference(callId);
	}

	@Override
	public void answerCall(int callId) {
		PjsipManager.addToConference(callId);
	}

	@Override
	public void setAccountFlag(int id, boolean videoEnabled) throws RemoteException {
		try {
			PjsipManager.setCallVideo(id, videoEnabled);
		} catch (SipException e) {
			throw new RemoteException();
		}

	}

	@Override
	public String getAccountName(int id) {
		return PjsipManager.getCallInfo(id);
	}

	@Override
	public float getVolume(final int callId) {
		// Returns the call's quality value, or -1 before init.
		return PjsipManager.getCallQuality(callId);
	}


}
