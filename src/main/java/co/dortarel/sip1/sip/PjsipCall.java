package co.dortarel.sip1.sip;

import com.jalvatra.util.Log2;
import android.os.RemoteException;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.at;

public final class PjsipCall extends com.jalvatra.sip.b {
	private boolean videoMuted;
	protected int callState;
	
	protected PjsipCall(SipUri uri, int callId, boolean isVideoRequested) {
		super(callId);
		super.c(-1);
		d(isVideoRequested);
		callState = 0;
		videoMuted = false;
		
		if (uri == null)
			throw new NullPointerException();		
		b(uri);
	}
	
	@Override
	public String toString() {
		return String.format("SipCall uri: %s id: %d pjsip_state: %s state: %s type: %d, isVideoRequested: %b", h(), a(), stateName(callState), i(b()), y(), n());
	}

	public int makeCall() throws at {
		int callId;
		try {
			Log2.debug("SipCall making " + toString());
			callId = SipManager.getService().makeCall(h().i(), n());
			super.c(callId);
			Log2.info("SipCall - makeCall - assigned call id: " + callId);
		}
		catch (Exception e) {
			throw new at(e);
		}
		if (callId < 0) {
			throw new at("PJSipCall: id < 0");
		}
		return callId;
	}
	
	@Override
	public void a(boolean enableVideo) throws at {
		try {
			Log2.debug("SipCall accepting " + toString());
			if (!l() || j()) {
				throw new at("Cant accept call: " + toString());
			}
			SipManager.getService().answerCall(a(), enableVideo);
		}
		catch (Exception e) {
			Log2.debug("SipCall error while accepting call: ", e);
			throw new at(e);
		}
	}

	@Override
	public void t() throws at {
		try {
			Log2.debug("SipCall ending " + toString());
			if (a() == -1) {
				throw new at(); 
			}
			if (l() && !j() && !i()) {
				SipManager.getService().hangUp(a());
			}
			else {
				h(5);
				a(4, b());
				SipManager.getService().endCall(a());
			}
		}
		catch (Exception e) {
			throw new at(e);
		}
	}

	@Override
	public String p() {
		String callInfo;
		try {
			Log2.debug("SipCall callInfoFromPJSIP " + toString());
			if (a() == -1) {
				throw new at(); 
			}
			callInfo = SipManager.getService().getCallInfo(a());
		}
		catch (Exception e) {
			callInfo = toString();
		}
		return callInfo;
	}

	@Override
	public void a(SipUri uri) throws at {
		try {
			SipManager.getService().transferCall(a(), uri.i());
		}
		catch (Exception e) {
			throw new at(e);
		}
	}

	@Override
	public void b(boolean videoEnabled) throws at {
		if (c() != videoEnabled) {
			try {
				SipManager.getService().setVideoEnabled(a(), videoEnabled);
				super.b(videoEnabled);
			} 
			catch (Exception e) {
				throw new at(e);
			}
		}
	}

	@Override
	public void u() throws at {
		try {
			SipManager.getService().reinviteCall(a(), e());
			super.u();
		}
		catch (Exception e) {
			Log2.debug(e);
			throw new at(e);
		}
	}

	@Override
	public void a(String dtmf) throws at{
		try {
			int dtmfMethod = VippieApplication.getSettings().getDtmfMethod();
			SipManager.getService().sendDtmf(a(), dtmf, dtmfMethod);
			super.a(dtmf);
		} 
		catch (Exception e) {
			throw new at(e);
		}
	}

	@Override
	public void v() throws at {
		try {
			if (f()) {
				SipManager.getService().unholdCall(a());
			}
		}
		catch (Exception e) {
			throw new at(e);
		}
	}

	@Override
	public void w() throws at {
		try {
			SipManager.getService().holdCall(a());
		} 
		catch (Exception e) {
			throw new at(e);
		}
	}
	
	/**
	 * Set call's PJSIP state
	 */
	final void setCallState(int value) {
		int newState = 2;
		callState = value;
		switch (value) {
		case 0:
		case 1:
			break;
		case 2:
			newState = 1;
			break;
		case 3:
			newState = 3;
			break;
		case 5:
			newState = 4;
			break;
		case 6:
			newState = 5;
			break;
		case 4:
			newState = b();
			if (newState == 3) {
				newState = 4;
			}
			break;
		default:
			newState = 0;
			break;
		}
		h(newState);
	}
	
	final void setStatusCode(int value) {
		super.g(value);
	}
	
	@Override
	protected final void c(int value) {
		super.c(value);
	}

	@Override
	protected final void d(int value) {
		super.d(value);
	}

	@Override
	protected final void e(int value) {
		super.e(value);
	}

	@Override
	protected final void x() {
		super.x();
	}
	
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
	public boolean e() {
		return super.z() == 1;
	}

	@Override
	public void q() {
		try {
			boolean toggle = !videoMuted;
			if (SipManager.getService().setVideoMuted(a(), toggle) == 0) {
				videoMuted = toggle;
			}
		}
		catch (RemoteException e) {}
	}

	@Override
	public boolean r() {
		return videoMuted;
	}
}
