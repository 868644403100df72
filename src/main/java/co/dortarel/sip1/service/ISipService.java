/*
 * Remote interface for driving the SIP stack: account registration, call setup and control,
 * conference, transfer, presence, messaging and audio routing. Extending IInterface means
 * implementations supply asBinder. Every method declares RemoteException, so a caller across a
 * process boundary must handle failed transactions.
 */
package co.dortarel.sip1.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISipService extends IInterface {
	
	public abstract int getRegistrationState() throws RemoteException;
	
	public abstract void unregister() throws RemoteException;	
	
	/**
	 * The call-control methods below name their target by an int call id; attendedTransfer takes
	 * two, a call id and a target call id.
	 */
	public abstract int makeCall(String uri, boolean video) throws RemoteException;
	
	public abstract void hangup(int id) throws RemoteException;
	
	public abstract void setTunnelIp(String ip) throws RemoteException;
	
	public abstract String getCallInfo(int id) throws RemoteException;
	
	public abstract void answerCall(int id, boolean video) throws RemoteException;
	
	public abstract void attendedTransfer(int callId, int targetCallId)
			throws RemoteException;
	
	public abstract void setCodecPriority(String codecName, int priority,
			int type) throws RemoteException;
	
	public abstract void transferCall(int id, String toUri) throws RemoteException;
	
	public abstract void sendDtmf(int id, String digits, int mode) throws RemoteException;
	
	public abstract int publishPresence(int status, String note) throws RemoteException;
	
	/**
	 * Takes the whole account description in one call: user, password, host, port, authentication
	 * name and display name, plus the two flags.
	 */
	public abstract void register(String user, String password, String host,
			int port, String authName, String displayName, boolean isActive, boolean isRegWithSips) throws RemoteException;
	
	public abstract void setVideoEnabled(int id, boolean enabled) throws RemoteException;
	
	public abstract void removeFromConference(int callId) throws RemoteException;
	
	public abstract void setBluetoothEnabled(boolean enabled)
			throws RemoteException;
	
	public abstract int sendPresenceSubscribeResponse(String uri, boolean accept)
			throws RemoteException;
	
	public abstract void setSpeaker(boolean on) throws RemoteException;

	public abstract void rejectCall(int callId) throws RemoteException;
	
	public abstract void setCallHold(int callId, boolean hold) throws RemoteException;
	
	public abstract boolean isSpeakerEnabled() throws RemoteException;
	
	public abstract int setCallMute(int callId, boolean muted)
			throws RemoteException;
	
	public abstract void addToConference(int callId) throws RemoteException;
	
	public abstract boolean isWiredHeadsetOn() throws RemoteException;
	
	public abstract void setTunnelPort(int port) throws RemoteException;

	public abstract float getCallQuality(int callId) throws RemoteException;
	
	/**
	 * Sends a body to a destination with an explicit content type, own domain and confirmation id,
	 * and reports the outcome as a boolean.
	 */
	public abstract boolean sendMessage(String body, String to,
			String contentType, String ownDomain, String confirmationId) throws RemoteException;
	
	public abstract int subscribeForPresence(String uri, boolean subscribe) throws RemoteException;
}
