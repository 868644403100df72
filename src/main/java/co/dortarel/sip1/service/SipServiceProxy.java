/*
 * Client side of a Binder interface to a SIP service. Each remote method writes the interface
 * token and its arguments into a request Parcel, then sends it with a fixed transaction code from
 * 1 to 28. It rethrows any exception the service wrote into the reply, then reads a result if the
 * method returns one. Codes and write order must match the switch in SipServiceStub.onTransact
 * exactly, because Parcels carry no field names. Both Parcels come from the pool for each call and
 * are recycled in a finally block.
 */
package co.dortarel.sip1.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SipServiceProxy implements ISipService {
	
	/**
	 * Binder of an out-of-process service, handed in by SipServiceStub.asInterface when no local
	 * ISipService was found; every call is sent through it.
	 */
	private IBinder remote;
	
	SipServiceProxy(IBinder remote) {
		this.remote = remote;
	}
	
	/**
	 * Returns the wrapped remote binder itself, not a new object, so callers that compare binders
	 * see the service's own.
	 */
	@Override
	public final IBinder asBinder() {
		return remote;
	}
	
	@Override
	public final void register(String user, String password,
			String host, int port, String authName, String displayName, boolean isActive, boolean isRegWithSips)
			throws RemoteException {
		// data_in carries the request and data_out receives the reply; both are pooled and must be
		// recycled exactly once.
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			// The token must match the descriptor the stub checks with enforceInterface, or the
			// call fails there with SecurityException.
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// Eight values go in this order: user, password, host, port, authName, displayName,
			// isActive, isRegWithSips. Booleans travel as the ints 1 and 0.
			data_in.writeString(user);
			data_in.writeString(password);
			data_in.writeString(host);
			data_in.writeInt(port);
			data_in.writeString(authName);
			data_in.writeString(displayName);
			data_in.writeInt(isActive ? 1 : 0);
			data_in.writeInt(isRegWithSips ? 1 : 0);
			// Flags 0 makes a two-way call: transact blocks until the service has handled code 1
			// and filled data_out.
			remote.transact(1, data_in, data_out, 0);
			// Rethrows an exception the service wrote into the reply. It must run before any
			// result is read, since it consumes the reply's header.
			data_out.readException();
		} finally {
			// Recycling happens in finally, so both pooled Parcels are returned even when transact
			// or readException throws.
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void unregister() throws RemoteException {
		// Sends only the token: code 2 has no arguments, and its reply holds only the exception
		// header.
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			remote.transact(2, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final int getRegistrationState() throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			remote.transact(3, data_in, data_out, 0);
			data_out.readException();
			// The stub writes its int after writeNoException, so it is the next value in the
			// reply.
			return data_out.readInt();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final int makeCall(String uri, boolean video)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// The address goes first, then video as 1 or 0. Stub case 4 reads them in that order
			// and sends back the int the service's makeCall gave.
			data_in.writeString(uri);
			data_in.writeInt(video ? 1 : 0);
			remote.transact(4, data_in, data_out, 0);
			data_out.readException();
			return data_out.readInt();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void hangup(int id) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// Only the call id is sent; code 5 returns nothing beyond the exception header.
			data_in.writeInt(id);
			remote.transact(5, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void answerCall(int id, boolean video)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// Id then flag, the same int-int layout that setVideoEnabled and setCallHold use; only
			// the code tells them apart.
			data_in.writeInt(id);
			data_in.writeInt(video ? 1 : 0);
			remote.transact(6, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final String getCallInfo(int id)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			data_in.writeInt(id);
			remote.transact(7, data_in, data_out, 0);
			data_out.readException();
			// readString gives null when the service returned null, because writeString(null)
			// marks the string as absent.
			return data_out.readString();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void rejectCall(int callId) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			data_in.writeInt(callId);
			// Code 8 carries the same single int as hangup's code 5; the code alone selects the
			// operation.
			remote.transact(8, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final boolean sendMessage(String body, String to,
			String contentType, String ownDomain, String confirmationId)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// Five strings in order: body, to, contentType, ownDomain, confirmationId. A swap of
			// any two would go undetected, since all share one type.
			data_in.writeString(body);
			data_in.writeString(to);
			data_in.writeString(contentType);
			data_in.writeString(ownDomain);
			data_in.writeString(confirmationId);
			remote.transact(9, data_in, data_out, 0);
			data_out.readException();
			// Any nonzero int counts as true; the stub writes 1 or 0.
			return data_out.readInt() != 0;
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void sendDtmf(int id, String digits, int mode)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// Order is int, string, int. Swapping the digits and mode would misalign the stub's
			// reads.
			data_in.writeInt(id);
			data_in.writeString(digits);
			data_in.writeInt(mode);
			remote.transact(10, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void setVideoEnabled(int id, boolean enabled)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			data_in.writeInt(id);
			data_in.writeInt(enabled ? 1 : 0);
			remote.transact(11, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void setCallHold(int callId, boolean hold)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			data_in.writeInt(callId);
			data_in.writeInt(hold ? 1 : 0);
			remote.transact(12, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void addToConference(int callId) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			data_in.writeInt(callId);
			// Codes 13 and 14 carry the identical single int, so the wrong code would run the
			// opposite conference operation without any error.
			remote.transact(13, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void removeFromConference(int callId) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			data_in.writeInt(callId);
			remote.transact(14, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void transferCall(int callId, String toUri)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			data_in.writeInt(callId);
			// A null address is sent as null and arrives as null.
			data_in.writeString(toUri);
			remote.transact(15, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void attendedTransfer(int callId, int targetCallId)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// callId goes first and targetCallId second. Stub case 16 passes them on in that
			// order, and since both are ints, a swap would not fail.
			data_in.writeInt(callId);
			data_in.writeInt(targetCallId);
			remote.transact(16, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final int setCallMute(int callId, boolean muted)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// The call id comes before the mute flag, matching the stub's case 17.
			data_in.writeInt(callId);
			data_in.writeInt(muted ? 1 : 0);
			remote.transact(17, data_in, data_out, 0);
			data_out.readException();
			// The int that the service's setCallMute returned, read after the exception header.
			return data_out.readInt();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void setSpeaker(boolean on) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// The flag is sent as 1 or 0; code 18 returns no value.
			data_in.writeInt(on ? 1 : 0);
			remote.transact(18, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final boolean isSpeakerEnabled() throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			remote.transact(19, data_in, data_out, 0);
			data_out.readException();
			// The stub writes the boolean as 1 or 0; any nonzero value reads as true.
			return data_out.readInt() != 0;
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final boolean isWiredHeadsetOn() throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			remote.transact(20, data_in, data_out, 0);
			data_out.readException();
			// Same encoding as isSpeakerEnabled; code 20 sends nothing beyond the token.
			return data_out.readInt() != 0;
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void setBluetoothEnabled(boolean enabled) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// Code 21 sends the flag as 1 or 0 and returns nothing.
			data_in.writeInt(enabled ? 1 : 0);
			remote.transact(21, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void setTunnelPort(int port) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// The proxy sends the port as given, without any range check.
			data_in.writeInt(port);
			remote.transact(22, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void setTunnelIp(String ip)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// A null address is sent as null, and the stub's readString hands null to setTunnelIp.
			data_in.writeString(ip);
			remote.transact(23, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final void setCodecPriority(String codecName, int priority,
			int type) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// The string comes first, then the priority and the type. The stub reads them in this order.
			data_in.writeString(codecName);
			data_in.writeInt(priority);
			data_in.writeInt(type);
			remote.transact(24, data_in, data_out, 0);
			data_out.readException();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final int publishPresence(int status,
			String note) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// The int comes before the string here, the reverse of subscribeForPresence. Keep each pairing
			// separate.
			data_in.writeInt(status);
			data_in.writeString(note);
			remote.transact(25, data_in, data_out, 0);
			data_out.readException();
			// Returns the int from the service's publishPresence, read after the exception header.
			return data_out.readInt();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final int subscribeForPresence(String uri, boolean subscribe)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// Address first, then the flag as 1 or 0, matching stub case 26.
			data_in.writeString(uri);
			data_in.writeInt(subscribe ? 1 : 0);
			remote.transact(26, data_in, data_out, 0);
			data_out.readException();
			return data_out.readInt();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final int sendPresenceSubscribeResponse(String uri, boolean accept)
			throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			// This is the same string-then-flag layout as code 26; only code 27 routes it to
			// sendPresenceSubscribeResponse instead.
			data_in.writeString(uri);
			data_in.writeInt(accept ? 1 : 0);
			remote.transact(27, data_in, data_out, 0);
			data_out.readException();
			return data_out.readInt();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
	@Override
	public final float getCallQuality(int callId) throws RemoteException {
		Parcel data_in = Parcel.obtain();
		Parcel data_out = Parcel.obtain();
		try {
			data_in.writeInterfaceToken("co.dortarel.sip1.service.ISipService");
			data_in.writeInt(callId);
			remote.transact(28, data_in, data_out, 0);
			data_out.readException();
			// The stub writes a float, so the reply must be read with readFloat to stay aligned.
			return data_out.readFloat();
		} finally {
			data_out.recycle();
			data_in.recycle();
		}
	}
	
}
