package co.dortarel.sip1.sip;

import com.jalvatra.util.Log2;
import com.jalvatra.sip.as;
import com.jalvatra.sip.x;

final class RemoteVideoOfferHandler implements x {
	
	final SipCallsManager manager;
	
	RemoteVideoOfferHandler(SipCallsManager owner) {
		manager = owner;
	}

	@Override
	public void a(as call) {
		((PjsipCall) call).x();
		Log2.verbose(String.format("SipCallsManager: handleRemoteVideoOffer call:%s", call));
	}
}
