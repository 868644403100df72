package co.dortarel.sip1.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the SIP service, built on IInterface so it can be passed through a binder.
 * Every call declares RemoteException because it may cross a process boundary, and the remote side
 * can die during a call.
 */
public interface ISipService extends IInterface {
	
	public abstract int getState() throws RemoteException;
	
	public abstract void startService() throws RemoteException;	
	
	public abstract int addAccount(String accountName, boolean check) throws RemoteException;
	
	public abstract void removeAccount(int id) throws RemoteException;
	
	public abstract void selectAccount(String name) throws RemoteException;
	
	public abstract String getAccountName(int id) throws RemoteException;
	
	public abstract void setAccountEnabled(int id, boolean b) throws RemoteException;
	
	public abstract void setAccountOption(int id, int operation)
			throws RemoteException;
	
	public abstract void setCallTimeouts(String contact, int dialTimeout,
			int receivingTimeout) throws RemoteException;
	
	public abstract void setAccountName(int id, String name) throws RemoteException;
	
	public abstract void setAccountHost(int id, String host, int port) throws RemoteException;
	
	public abstract int findAccountByName(int accountId, String name) throws RemoteException;
	
	public abstract void configureAccount(String host, String transport, String user,
			int port, String serviceId, String realm, boolean option0, boolean option1) throws RemoteException;
	
	public abstract void setAccountFlag(int flag, boolean enabled) throws RemoteException;
	
	public abstract void endCall(int callId) throws RemoteException;
	
	public abstract void setSpeakerOn(boolean speakerOn)
			throws RemoteException;
	
	public abstract int lookupContact(String host, boolean forceFake)
			throws RemoteException;
	
	public abstract void setMuted(boolean muted) throws RemoteException;

	public abstract void hangUp(int callId) throws RemoteException;
	
	public abstract void setCallHold(int callId, boolean hold) throws RemoteException;
	
	public abstract boolean getIsRegistered() throws RemoteException;
	
	public abstract int placeCall(int callType, boolean addPrefix)
			throws RemoteException;
	
	public abstract void answerCall(int callId) throws RemoteException;
	
	public abstract boolean getConnected() throws RemoteException;
	
	public abstract void muteCall(int callId) throws RemoteException;

	public abstract float getVolume(int mode) throws RemoteException;
	
	public abstract boolean authenticate(String user, String password,
			String algo, String realm, String scheme) throws RemoteException;
	
	public abstract int findAccount(String name, boolean check) throws RemoteException;
}
