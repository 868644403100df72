/*
 * Server side of the same Binder interface: a concrete subclass implements the ISipService
 * methods, and onTransact unpacks each incoming Parcel, calls the matching method and writes the
 * reply. asInterface gives clients the local object directly when the binder lives in their own
 * process, or else a SipServiceProxy that marshals calls through transact. Each numbered case
 * checks the token, reads arguments in the exact order the proxy wrote them, then writes the
 * exception header followed by any result.
 */
package co.dortarel.sip1.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SipServiceStub extends Binder implements ISipService {

	public SipServiceStub() {
		// Attaching this object under the descriptor makes queryLocalInterface on this binder
		// return it, which lets asInterface skip the proxy within one process.
		attachInterface(this, "co.dortarel.sip1.service.ISipService");
	}
	
	public static ISipService asInterface(IBinder obj) {
		// A null binder gives null, not a proxy wrapping null.
		if (obj == null) return null;
		IInterface iin = obj.queryLocalInterface("co.dortarel.sip1.service.ISipService");
		// The instanceof check stops an object registered under this descriptor, but of another
		// type, from being cast.
		if (iin != null && iin instanceof ISipService) {
			return (ISipService) iin;
		} else {
			return new SipServiceProxy(obj);
		}
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	/**
	 * Returning true tells Binder the code was handled; codes not matched below fall through to
	 * Binder's own handling.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// Answers a query for this binder's descriptor, without any token check.
		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString("co.dortarel.sip1.service.ISipService");
			return true;
		}
		case 1: {
			// enforceInterface throws SecurityException if the caller wrote a different token, so
			// a mismatched client never reaches register.
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			// Java evaluates arguments left to right, so these reads consume user, password, host,
			// port, authName, displayName and both flags in the proxy's write order.
			register(
				data.readString(),
				data.readString(),
				data.readString(),
				data.readInt(),
				data.readString(),
				data.readString(),
				data.readInt() != 0,
				data.readInt() != 0
				);
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			unregister();
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			int result = getRegistrationState();
			reply.writeNoException();
			// writeNoException comes before the result because the proxy's readException consumes
			// that header before it reads the int.
			reply.writeInt(result);
			return true;
		}
		case 4: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			int callId = makeCall(
				data.readString(),
				data.readInt() != 0
				);
			reply.writeNoException();
			reply.writeInt(callId);
			return true;
		}
		case 5: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			hangup(data.readInt());
			reply.writeNoException();
			return true;
		}
		case 6: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			answerCall(
				data.readInt(),
				data.readInt() != 0
				);
			reply.writeNoException();
			return true;
		}
		case 7: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			String info = getCallInfo(data.readInt());
			reply.writeNoException();
			reply.writeString(info);
			return true;
		}
		case 8: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			rejectCall(data.readInt());
			reply.writeNoException();
			return true;
		}
		case 9: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			boolean rv = sendMessage(
				data.readString(),
				data.readString(),
				data.readString(),
				data.readString(),
				data.readString()
				);
			reply.writeNoException();
			// The boolean goes back as 1 or 0, and the proxy treats any nonzero value as true.
			reply.writeInt(rv ? 1 : 0);
			return true;
		}
		case 10: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			sendDtmf(
				data.readInt(),
				data.readString(),
				data.readInt()
				);
			reply.writeNoException();
			return true;
		}
		case 11: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			setVideoEnabled(
				data.readInt(),
				data.readInt() != 0
				);
			reply.writeNoException();
			return true;
		}
		case 12: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			setCallHold(
				data.readInt(),
				data.readInt() != 0
				);
			reply.writeNoException();
			return true;
		}
		case 13: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			addToConference(data.readInt());
			reply.writeNoException();
			return true;
		}
		case 14: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			removeFromConference(data.readInt());
			reply.writeNoException();
			return true;
		}
		case 15: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			transferCall(
				data.readInt(),
				data.readString()
				);
			reply.writeNoException();
			return true;
		}
		case 16: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			attendedTransfer(
				data.readInt(),
				data.readInt()
				);
			reply.writeNoException();
			return true;
		}
		case 17: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			int result = setCallMute(
				data.readInt(),
				data.readInt() != 0
				);
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case 18: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			setSpeaker(data.readInt() != 0);
			reply.writeNoException();
			return true;
		}
		case 19: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			boolean rv = isSpeakerEnabled();
			reply.writeNoException();
			reply.writeInt(rv ? 1 : 0);
			return true;
		}
		case 20: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			boolean rv = isWiredHeadsetOn();
			reply.writeNoException();
			reply.writeInt(rv ? 1 : 0);
			return true;
		}
		case 21: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			setBluetoothEnabled(data.readInt() != 0);
			reply.writeNoException();
			return true;
		}
		case 22: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			setTunnelPort(data.readInt());
			reply.writeNoException();
			return true;
		}
		case 23: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			setTunnelIp(data.readString());
			reply.writeNoException();
			return true;
		}
		case 24: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			setCodecPriority(
				data.readString(),
				data.readInt(),
				data.readInt()
				);
			reply.writeNoException();
			return true;
		}
		case 25: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			int result = publishPresence(
				data.readInt(),
				data.readString()
				);
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case 26: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			int result = subscribeForPresence(
				data.readString(),
				data.readInt() != 0
				);
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		case 27: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			int rv = sendPresenceSubscribeResponse(
				data.readString(),
				data.readInt() != 0
				);
			reply.writeNoException();
			reply.writeInt(rv);
			return true;
		}
		case 28: {
			data.enforceInterface("co.dortarel.sip1.service.ISipService");
			// Sent with writeFloat so that the proxy's readFloat stays aligned.
			float result = getCallQuality(data.readInt());
			reply.writeNoException();
			reply.writeFloat(result);
			return true;
		}
		}
		// Codes outside 1 to 28 and the interface query go to Binder's default, which covers its
		// own system codes and otherwise reports the code as unhandled.
		return super.onTransact(code, data, reply, flags);
	}
}
