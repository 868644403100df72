package co.dortarel.sip1.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the SIP service, built on IInterface so it can be passed through a binder.
 * Every call declares RemoteException because it may cross a process boundary, and the remote side
 * can die during a call.
 */
public interface ISipService extends IInterface {
	
	public abstract int getRegistrationState() throws RemoteException;
	
	public abstract void unregister() throws RemoteException;	
	
	public abstract int makeCall(String accountName, boolean check) throws RemoteException;
	
	public abstract void hangup(int id) throws RemoteException;
	
	public abstract void setTunnelIp(String name) throws RemoteException;
	
	public abstract String getCallInfo(int id) throws RemoteException;
	
	public abstract void answerCall(int id, boolean b) throws RemoteException;
	
	public abstract void attendedTransfer(int id, int operation)
			throws RemoteException;
	
	public abstract void setCodecPriority(String contact, int dialTimeout,
			int receivingTimeout) throws RemoteException;
	
	public abstract void transferCall(int id, String name) throws RemoteException;
	
	public abstract void sendDtmf(int id, String host, int port) throws RemoteException;
	
	public abstract int publishPresence(int accountId, String name) throws RemoteException;
	
	public abstract void register(String host, String transport, String user,
			int port, String serviceId, String realm, boolean option0, boolean option1) throws RemoteException;
	
	public abstract void setVideoEnabled(int flag, boolean enabled) throws RemoteException;
	
	public abstract void removeFromConference(int callId) throws RemoteException;
	
	public abstract void setBluetoothEnabled(boolean speakerOn)
			throws RemoteException;
	
	public abstract int sendPresenceSubscribeResponse(String host, boolean forceFake)
			throws RemoteException;
	
	public abstract void setSpeaker(boolean muted) throws RemoteException;

	public abstract void rejectCall(int callId) throws RemoteException;
	
	public abstract void setCallHold(int callId, boolean hold) throws RemoteException;
	
	public abstract boolean isSpeakerEnabled() throws RemoteException;
	
	public abstract int setCallMute(int callType, boolean addPrefix)
			throws RemoteException;
	
	public abstract void addToConference(int callId) throws RemoteException;
	
	public abstract boolean isWiredHeadsetOn() throws RemoteException;
	
	public abstract void setTunnelPort(int callId) throws RemoteException;

	public abstract float getCallQuality(int mode) throws RemoteException;
	
	public abstract boolean sendMessage(String user, String password,
			String algo, String realm, String scheme) throws RemoteException;
	
	public abstract int subscribeForPresence(String name, boolean check) throws RemoteException;
}
